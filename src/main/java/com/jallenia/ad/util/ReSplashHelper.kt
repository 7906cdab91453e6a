package com.jallenia.ad.util

/**
 * 热启动开屏: true while a splash started after the app came back from the background is showing,
 * so screens resuming under it can skip their refresh.
 */
object ReSplashHelper {
    private var reSplash = false

    fun isReSplash(): Boolean = reSplash

    internal fun setReSplash(showing: Boolean) {
        reSplash = showing
    }
}
