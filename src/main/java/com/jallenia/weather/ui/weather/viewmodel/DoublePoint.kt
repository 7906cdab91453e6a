/*
 * Passes the payload of a successful gold-coin claim result to a callback.
 */
package com.jallenia.weather.ui.weather.viewmodel

import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.net.Result

/**
 * 处理领金币请求的结果,成功时回调
 */
suspend fun doublePoint(data:Result<ReceiveGoldData>, onSuccess: (ReceiveGoldData) -> Unit) {
    // Any non-Success result falls through silently, so onSuccess is never called for it.
    when (data) {
        is Result.Success -> onSuccess(data.data)
        else -> Unit
    }
}
