/*
 * Thin wrapper over android.util.Log; e uses a fixed tag, d the caller's.
 */
package com.jallenia.ad.util

import android.util.Log

/** The ad module's log. */
object LogUtil {
    private const val TAG = "SQAd"

    fun e(msg: String) {
        Log.e(TAG, msg)
    }

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
