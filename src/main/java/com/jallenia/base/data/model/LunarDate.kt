package com.jallenia.base.data.model

import java.io.Serializable

/**
 * 一天的农历信息
 */
class LunarDate : Serializable {
    var year: String? = null
    var month: String? = null
    var day: String? = null
    /** 农历月，如 "十月"、"闰六月" */
    var lunarMonth: String? = null
    /** 农历日，如 "初五" */
    var lunarDay: String? = null
    /** 宜、忌，以逗号分隔 */
    var yi: String? = null
    var ji: String? = null
}
