/*
 * Small helpers for the withdraw dialogs: a toast shortcut and a click listener that drops
 * repeated taps.
 */
package com.jallenia.weather.ui.earn.activity.dialog

import android.os.SystemClock
import android.view.View
import com.jallenia.base.util.ToastUtil

/** 短提示 */
fun showToast(msg: String) = ToastUtil.showShort(msg)

/** 防连点：1 秒内只响应一次 */
fun View.throttleClick(onClick: () -> Unit) {
    // Captured per call, so each view keeps its own timer, and a new call starts a fresh one.
    var last = 0L
    setOnClickListener {
        // uptimeMillis is not affected by changes to the wall clock; taps at 0, 600 and 1100 ms
        // fire at 0 and 1100.
        val now = SystemClock.uptimeMillis()
        if (now - last >= 1000) {
            last = now
            onClick()
        }
    }
}
