/*
 * Forwards to android.util.Log; the Throwable overload logs the message together with the full
 * stack trace.
 */
package com.jallenia.base.util

import android.util.Log

/**
 * 日志，默认 tag 为 "lucky"
 */
object LogUtil {
    private const val TAG = "lucky"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun e(msg: String) {
        Log.e(TAG, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun e(t: Throwable) {
        Log.e(TAG, t.message, t)
    }
}
