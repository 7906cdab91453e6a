/*
 * Loads the forty-day weather trend with the caller's query parameters and returns it as a Result.
 */
package com.jallenia.weather.ui.weather.viewmodel

import com.jallenia.base.data.bean.FortyDayTrendBean
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.api
import com.jallenia.base.data.net.execute

/**
 * 加载40天的天气趋势
 */
suspend fun fetchFortyDayTrendJob(params: HashMap<String, String>): Result<FortyDayTrendBean> {
    // Parameters go to the API unchanged, and execute turns the call into a Result.
    return execute { api.getFortyDayTrend(params) }
}
