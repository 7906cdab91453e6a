/*
 * Passes the prepared parameter map to the API's receiveDoublePoint call and returns the unwrapped
 * BaseResponse.
 */
package com.jallenia.weather.ui.earn.viewmodel

import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.net.BaseResponse
import com.jallenia.base.data.net.getApi

internal suspend fun doublePointRequest(param: HashMap<String, String>): BaseResponse<ReceiveGoldData> =
    getApi().receiveDoublePoint(param)
