/*
 * Puts the given secret under the doublePointSecret key in a new map, then runs doublePointRequest
 * through execute to get a Result.
 */
package com.jallenia.weather.ui.earn.viewmodel

import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute

internal suspend fun doublePointExecute(doublePointSecret: String): Result<ReceiveGoldData> {
    val param = HashMap<String, String>()
    param["doublePointSecret"] = doublePointSecret
    return execute { doublePointRequest(param) }
}
