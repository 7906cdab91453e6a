package com.jallenia.base.data.model

import java.io.Serializable

/**
 * 一天的农历信息（日历的一行）：id 为连续的日序号（相邻两天相差 1），年月日为补零的字符串（"2026"、"03"、"05"）
 */
class LunarDate : Serializable {
    var id: Int = 0
    var year: String? = null
    var month: String? = null
    var day: String? = null
    /** 星期，如 "星期一" */
    var week: String? = null
    /** 年干支，如 "丙午" */
    var ganzhi: String? = null
    /** 农历月，如 "十月"、"闰六月" */
    var lunarMonth: String? = null
    /** 农历日，如 "初五" */
    var lunarDay: String? = null
    /** 宜、忌，以逗号分隔 */
    var yi: String? = null
    var ji: String? = null
    /** 节日、节气（日历格子显示） */
    var festival: String? = null

    var isWeekend = false
    var isSelect = false
    var isCurrentDay = false
    var isCurrentMonth = false
    /** 节假日状态：0 普通，[HOLIDAY_REST] 休，[HOLIDAY_WORK] 班 */
    var workStatus = 0

    companion object {
        const val HOLIDAY_REST = 1
        const val HOLIDAY_WORK = 2
    }
}
