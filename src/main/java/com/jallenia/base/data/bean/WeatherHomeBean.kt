/*
 * Serializable home-screen weather payload that getHomeWeatherInfo returns as the data of a
 * BaseResponse. The outer bean nests three inner bean types. The four bound fields start at zero.
 * Every list starts empty and every string starts empty, so a freshly constructed instance has no
 * null to guard against.
 */
package com.jallenia.base.data.bean

import java.io.Serializable

/**
 * 首页天气：实况、逐日（第 0 项为昨天，第 1 项为今天）、逐小时；maxTop 等为折线图的温度上下界
 */
class WeatherHomeBean : Serializable {
    var realtimeData: RealTimeBean = RealTimeBean()
    var weatherDailyList: ArrayList<ItemDailyBean> = ArrayList()
    var hourlyList: MutableList<HourlyBean> = ArrayList()
    var maxTop = 0
    var minTop = 0
    var maxBottom = 0
    var minBottom = 0

    /** 实况：skycon 为天气现象代码（如 CLEAR_DAY），aqiEnum 为空气质量等级 1..6 */
    class RealTimeBean : Serializable {
        var temperature: String = ""
        var skycon: String = ""
        var aqi: Int = 0
        var aqiEnum: Int = 0
        var windSpeed: Int = 0
        var windDirection: String = ""
        var humidity: String = ""
        var alertShortTitle: String = ""
        /**
         * skyconDescription is the only nullable field in RealTimeBean. Every other field defaults
         * to an empty string, zero or an empty list.
         */
        var skyconDescription: String? = null
        var lifeList: MutableList<LifeInfoBean> = ArrayList()
    }

    /** 一天：date 为 yyyy-MM-dd，skyconNum 为天气现象编号，airQuality 为空气质量等级 1..6 */
    class ItemDailyBean : Serializable {
        var date: String = ""
        var week: String = ""
        var maxTemperature: Int = 0
        var minTemperature: Int = 0
        var morningSkyconNum: Int = 0
        var afternoonSkyconNum: Int = 0
        var airQuality: Int = 0
        var windDirection: String = ""
        var windLevel: String = ""
    }

    /** 一小时：time 为 HH:mm */
    class HourlyBean : Serializable {
        var time: String = ""
        var temperature: Int = 0
        var skycon: String = ""
        var aqiEnum: Int = 0
    }
}
