package com.jallenia.base.data.bean

/**
 * 宜忌查询结果：searchType "1" 宜 / "2" 忌，searchValue 为查询的事项，list 为符合的日子
 */
class YiJiDetailBean {
    var searchType: String = ""
    var searchValue: String = ""
    var total: Int = 0
    var list: List<DayBean>? = null

    /** 一天：date yyyy-MM-dd，week 如 "星期六"，lunar 如 "冬月十二"，ganzhi 如 "丙午年 庚子月 辛卯日"，days 为距今天数 */
    class DayBean {
        var date: String = ""
        var week: String = ""
        var lunar: String = ""
        var ganzhi: String = ""
        var days: Int = 0
        var yi: String = ""
        var ji: String = ""
    }
}
