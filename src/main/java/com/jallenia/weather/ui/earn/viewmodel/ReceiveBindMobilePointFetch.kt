/*
 * Requests the bind-mobile point reward with empty parameters; execute wraps the response in a
 * Result.
 */
package com.jallenia.weather.ui.earn.viewmodel

import com.jallenia.base.data.net.api
import com.jallenia.base.data.net.execute

internal suspend fun TaskCenterViewModel.fetchReceiveBindMobilePoint() = execute {
    api.receiveBindMobilePoint(hashMapOf())
}
