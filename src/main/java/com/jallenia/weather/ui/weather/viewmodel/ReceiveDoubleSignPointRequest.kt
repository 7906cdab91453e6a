/*
 * Sends the double-sign parameter map to the API and returns the raw BaseResponse for execute to
 * wrap.
 */
package com.jallenia.weather.ui.weather.viewmodel

import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.net.BaseResponse
import com.jallenia.base.data.net.getApi

import java.util.HashMap

internal suspend fun receiveDoubleSignPointRequest(map: HashMap<String, String>): BaseResponse<ReceiveGoldData> =
    getApi().receiveDoubleSignPoint(map)
