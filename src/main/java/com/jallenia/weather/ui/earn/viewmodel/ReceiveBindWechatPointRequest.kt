/*
 * Asks the server to award the bind-WeChat points, sending an empty parameter map and returning
 * the Result wrapped by execute.
 */
package com.jallenia.weather.ui.earn.viewmodel

import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi

internal suspend fun receiveBindWechatPointRequest(): Result<ReceiveGoldData> {
    return execute {
        getApi().receiveBindWechatPoint(HashMap())
    }
}
