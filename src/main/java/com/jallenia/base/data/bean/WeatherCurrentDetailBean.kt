/*
 * Every reading is kept as the server's text except aqiEnum, an int level, so screens show values
 * without parsing; all start empty, and Serializable lets the bean pass between screens.
 */
package com.jallenia.base.data.bean

import java.io.Serializable

/**
 * 当前天气详情：实况（温度、体感、湿度、风、气压、能见度、紫外线、日出日落）与空气质量（aqi、六项污染物）
 */
class WeatherCurrentDetailBean : Serializable {
    var temperature: String = ""
    var apparentTemperature: String = ""
    var skycon: String = ""
    var humidity: String = ""
    var windDirection: String = ""
    var windLevel: String = ""
    var pressure: String = ""
    var visibility: String = ""
    var ultraviolet: String = ""
    var sunrise: String = ""
    var sunset: String = ""
    var aqi: String = ""
    var aqiEnum: Int = 0
    var updateTime: String = ""
    var aqiSuggestDesc: String = ""
    var pm25: String = ""
    var pm10: String = ""
    var so2: String = ""
    var no2: String = ""
    var co: String = ""
    var o3: String = ""
}
