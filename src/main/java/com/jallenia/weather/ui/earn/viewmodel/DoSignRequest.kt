/*
 * Calls the API's doSign with an empty parameter map and returns the raw BaseResponse, which
 * doSignExecute wraps.
 */
package com.jallenia.weather.ui.earn.viewmodel

import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.net.BaseResponse
import com.jallenia.base.data.net.getApi

internal suspend fun doSignRequest(): BaseResponse<ReceiveGoldData> =
    getApi().doSign(HashMap<String, String>())
