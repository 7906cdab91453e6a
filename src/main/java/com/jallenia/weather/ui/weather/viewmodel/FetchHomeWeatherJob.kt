/*
 * Loads the weather page's main data with the caller's query parameters and returns it as a
 * Result.
 */
package com.jallenia.weather.ui.weather.viewmodel

import com.jallenia.base.data.bean.WeatherHomeBean
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.api
import com.jallenia.base.data.net.execute

/**
 * 天气页面主数据请求
 */
suspend fun fetchHomeWeatherJob( params: HashMap<String, String>): Result<WeatherHomeBean> {
    // Parameters go to the API unchanged, and execute turns the call into a Result.
    return execute { api.getHomeWeatherInfo(params) }
}
