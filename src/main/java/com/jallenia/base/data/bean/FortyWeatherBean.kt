/*
 * Pairs the trend counts with the daily rows; both start empty.
 */
package com.jallenia.base.data.bean

import java.io.Serializable

/**
 * 40 日天气：趋势与逐日天气（第 0 项为今天）
 */
class FortyWeatherBean : Serializable {
    var trend: FortyDayTrendBean = FortyDayTrendBean()
    var list: ArrayList<WeatherHomeBean.ItemDailyBean> = ArrayList()
}
