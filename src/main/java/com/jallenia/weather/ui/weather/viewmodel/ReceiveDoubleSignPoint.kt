/*
 * Claims double sign-in gold by sending the secret under the key doublePointSecret, running the
 * request inside execute to get a Result.
 */
package com.jallenia.weather.ui.weather.viewmodel

import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute

import java.util.HashMap

/**
 * 领取双倍金币
 */
suspend fun receiveDoubleSignPoint(doublePointSecret: String): Result<ReceiveGoldData>{
    val params = HashMap<String, String>()
    params["doublePointSecret"] = doublePointSecret
    return execute {
        receiveDoubleSignPointRequest(params)

    }
}
