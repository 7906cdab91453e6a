/*
 * Claims doubled points by sending a doublePointSecret, such as the one handleSignResult saves in
 * MMKV, to receiveDoublePoint; execute returns the reply as a Result.
 */
package com.jallenia.weather.ui.weather.viewmodel

import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi

internal suspend fun requestDoublePoint(
    doublePointSecret: String
): Result<ReceiveGoldData> {
    val map = HashMap<String, String>()
    map["doublePointSecret"] = doublePointSecret
    return execute {
        getApi().receiveDoublePoint(map)
    }
}
