/*
 * precipitation holds one value per minute, starting empty.
 */
package com.jallenia.base.data.bean

import java.io.Serializable

/**
 * 分钟级降雨：未来两小时的描述与每分钟降水强度（mm/h）
 */
class MinuteRainBean : Serializable {
    var description: String = ""
    var precipitation: List<Double> = ArrayList()
}
