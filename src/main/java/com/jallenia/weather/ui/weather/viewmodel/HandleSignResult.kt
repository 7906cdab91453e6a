/*
 * On a successful sign-in, runs the callback and saves the returned doublePointSecret in MMKV
 * under double_point_secret; failures are ignored.
 */
package com.jallenia.weather.ui.weather.viewmodel

import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.net.Result
import com.jallenia.base.util.MMKVUtil

internal fun handleSignResult(
    result: Result<ReceiveGoldData>,
    onSuccess: (ReceiveGoldData) -> Unit
) {
    if (result is Result.Success) {
        onSuccess(result.data)
        MMKVUtil.save("double_point_secret", result.data.doublePointSecret)
    }
}
