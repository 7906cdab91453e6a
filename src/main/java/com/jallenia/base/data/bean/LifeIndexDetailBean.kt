/*
 * Serializable so it can be passed between screens; each DayBean holds a later day's date, weekday
 * and level.
 */
package com.jallenia.base.data.bean

import java.io.Serializable

/**
 * 生活指数详情：今天的等级与建议，及未来几天的等级
 */
class LifeIndexDetailBean : Serializable {
    var name: String = ""
    var level: String = ""
    var desc: String = ""
    var dayList: List<DayBean> = ArrayList()

    class DayBean : Serializable {
        var date: String = ""
        var week: String = ""
        var level: String = ""
    }
}
