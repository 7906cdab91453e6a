/*
 * Builds the query for one place and requests its same-day weather. It returns the raw
 * BaseResponse without the execute wrapper.
 */
package com.jallenia.weather.ui.weather.viewmodel

import com.jallenia.base.data.bean.MyAddressBean
import com.jallenia.base.data.bean.WeatherShortBean
import com.jallenia.base.data.net.BaseResponse
import com.jallenia.base.data.net.api

/**
 * 请求该地点当天的天气数据
 */
suspend fun fetchTodaySkycon(place: MyAddressBean.ItemAddressBean):
        BaseResponse<WeatherShortBean> {

    val params = HashMap<String, String>()
    // areaId is turned into a string because every parameter value is a String.
    params["cityId"] = "${place.areaId}"
    params["lon"] = place.lon
    params["lat"] = place.lat

    // Nothing here catches errors from this call.
    return api.todaySkycon(params)
}
