/*
 * Requests the double sign-in reward, sending the given doublePointSecret as the only parameter
 * and returning the Result wrapped by execute.
 */
package com.jallenia.weather.ui.earn.viewmodel

import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi

internal suspend fun receiveDoubleSignPointRequest(
    doublePointSecret: String
): Result<ReceiveGoldData> {
    val params = HashMap<String, String>()
    params["doublePointSecret"] = doublePointSecret
    return execute {
        getApi().receiveDoubleSignPoint(params)
    }
}
