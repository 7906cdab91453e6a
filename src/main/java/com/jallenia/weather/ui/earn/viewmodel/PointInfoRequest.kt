/*
 * Asks the API's pointInfo call for point data with an empty parameter map and returns the raw
 * BaseResponse, not a Result.
 */
package com.jallenia.weather.ui.earn.viewmodel

import com.jallenia.base.data.bean.PointInfoBean
import com.jallenia.base.data.net.BaseResponse
import com.jallenia.base.data.net.getApi

internal suspend fun requestPointInfo(): BaseResponse<PointInfoBean> =
    getApi().pointInfo(HashMap<String, String>())
