/*
 * Calls the bind-WeChat point reward API with an empty map, with no execute wrapping.
 */
package com.jallenia.weather.ui.earn.viewmodel

import com.jallenia.base.data.net.api

internal suspend fun TaskCenterViewModel.receiveBindWechatPointRequest() =
    api.receiveBindWechatPoint(hashMapOf<String, String>())
