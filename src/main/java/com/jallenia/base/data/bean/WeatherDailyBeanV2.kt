/*
 * Serializable, so the daily list can be passed between screens; each day carries its own hourly
 * list.
 */
package com.jallenia.base.data.bean

import java.io.Serializable

/**
 * 15 日趋势页的逐日数据：第 0 项为昨天，第 1 项为今天
 */
class WeatherDailyBeanV2 : Serializable {
    var weatherDailyList: ArrayList<ItemWeatherDailyBeanV2> = ArrayList()

    /** 一天的详情：风向编号 windDescNum 为 0..7（北风起顺时针），futureWeatherList 为这天的逐小时天气 */
    class ItemWeatherDailyBeanV2 : Serializable {
        var date: String = ""
        // Weather codes as numbers, one for the morning and one for the afternoon, unlike the
        // skycon strings elsewhere.
        var morningSkyconNum: Int = 0
        var afternoonSkyconNum: Int = 0
        var maxTemperature: Int = 0
        var minTemperature: Int = 0
        var airQualityNum: String = ""
        var airQuality: Int = 0
        var maxWind: Int = 0
        var minWind: Int = 0
        var windDescNum: Int = 0
        var humidity: Int = 0
        var ultraviolet: String = ""
        var pressure: Int = 0
        var visibility: Int = 0
        var sunSet: String = ""
        var sunRise: String = ""
        // This day's hourly rows, reusing the home page's HourlyBean; starts empty.
        var futureWeatherList: List<WeatherHomeBean.HourlyBean> = ArrayList()
        var maxTop: Int = 0
        var minTop: Int = 0
    }
}
