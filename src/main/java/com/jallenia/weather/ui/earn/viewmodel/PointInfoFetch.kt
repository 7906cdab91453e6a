package com.jallenia.weather.ui.earn.viewmodel

import com.jallenia.base.data.net.execute

/**
 * Wraps requestPointInfo in execute so the caller gets a Result, like the other fetches.
 */
internal suspend fun TaskCenterViewModel.fetchPointInfo() = execute {
    requestPointInfo()
}
