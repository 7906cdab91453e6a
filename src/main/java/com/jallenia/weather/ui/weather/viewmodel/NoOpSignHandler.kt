/*
 * Empty onSuccess callback for sign results that need no extra action.
 */
package com.jallenia.weather.ui.weather.viewmodel

import com.jallenia.base.data.bean.ReceiveGoldData

internal val NoOpSignHandler: (ReceiveGoldData) -> Unit = {}
