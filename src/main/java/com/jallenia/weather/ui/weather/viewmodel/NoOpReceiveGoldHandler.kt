/*
 * Callback that ignores the ReceiveGoldData, for callers that need no success action.
 */
package com.jallenia.weather.ui.weather.viewmodel

import com.jallenia.base.data.bean.ReceiveGoldData

internal val NoOpReceiveGoldHandler: (ReceiveGoldData) -> Unit = {}
