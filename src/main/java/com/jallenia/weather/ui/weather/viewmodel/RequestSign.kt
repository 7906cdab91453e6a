/*
 * Sends the sign-in request with an empty parameter map; execute returns the reply as a Result for
 * handleSignResult.
 */
package com.jallenia.weather.ui.weather.viewmodel

import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi

internal suspend fun requestSign(): Result<ReceiveGoldData> {
    return execute {
        getApi().doSign(HashMap())
    }
}
