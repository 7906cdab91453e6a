/*
 * Sends the push-city map to the API's setChooseCity call, returning an untyped BaseResponse.
 */
package com.jallenia.weather.ui.weather.viewmodel

import com.jallenia.base.data.net.BaseResponse
import com.jallenia.base.data.net.getApi

import java.util.HashMap

internal suspend fun setPushPlaceRequest(params: HashMap<String, String>): BaseResponse<*> =
    getApi().setChooseCity(params)
