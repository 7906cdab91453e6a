package com.jallenia.base.data.bean

import java.io.Serializable

/**
 * 首页天气
 */
class WeatherHomeBean : Serializable {
    /** 实况 */
    class RealTimeBean : Serializable
}
