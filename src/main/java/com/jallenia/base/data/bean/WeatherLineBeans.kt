/*
 * Plain holders for one day's air, sun, temperature and wind values. Unlike WeatherHomeBean they
 * are not Serializable, and every field defaults to zero or an empty string.
 */
package com.jallenia.base.data.bean

import java.io.Serializable

/** 空气质量：aqi 为数值，aqiEnum 为等级 1..6 */
class AirInfoBean {
    var aqi: String = ""
    var aqiEnum: Int = 0
    var description: String = ""
}

/** 日出、日落（HH:mm） */
class SunInfoBean {
    var sunset: String = ""
    var sunrise: String = ""
}

/** 最高、最低温度 */
class TemperatureInfoBean {
    var max: Int = 0
    var min: Int = 0
}

/** 风：最大、最小风力（级）与风向 */
class WindInfoBean {
    var maxSpeed: String = ""
    var minSpeed: String = ""
    var directionDesc: String = ""
}
