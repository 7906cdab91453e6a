/*
 * Result of todaySkycon. All three values default to zero.
 */
package com.jallenia.base.data.bean

/**
 * 一个城市今天的简要天气（城市列表用）
 */
class WeatherShortBean {
    var skyconNum: Int = 0
    var maxTemperature: Int = 0
    var minTemperature: Int = 0
}
