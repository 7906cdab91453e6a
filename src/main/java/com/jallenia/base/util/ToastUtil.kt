/*
 * Shows toasts with the application context and ignores null or empty text, so callers need no
 * checks.
 */
package com.jallenia.base.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * Toast，可在任意线程调用（切到主线程显示）
 */
object ToastUtil {
    /**
     * Created on first use and bound to the main looper, so posts from any thread run on the main
     * thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun showShort(msg: CharSequence?) = show(msg, Toast.LENGTH_SHORT)

    fun showLong(msg: CharSequence?) = show(msg, Toast.LENGTH_LONG)

    private fun show(msg: CharSequence?, duration: Int) {
        if (msg.isNullOrEmpty()) return
        // On the main thread the toast is shown at once; from any other thread it is posted to the
        // main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Utils.getApp(), msg, duration).show()
        } else {
            mainHandler.post { Toast.makeText(Utils.getApp(), msg, duration).show() }
        }
    }
}
