/*
 * Day counts for the forty-day trend; avgTemp stays text.
 */
package com.jallenia.base.data.bean

import java.io.Serializable

/**
 * 40 日趋势：降温、升温、降雨的天数与平均温度
 */
class FortyDayTrendBean : Serializable {
    var dropTempDay: Int = 0
    var upTempDay: Int = 0
    var rainDay: Int = 0
    var avgTemp: String = ""
}
