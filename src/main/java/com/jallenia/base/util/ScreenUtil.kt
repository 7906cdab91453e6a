/*
 * Answers two questions about the bottom navigation bar: whether the current window has one, from
 * its live insets, and how tall the system says it is, from a platform dimension.
 */
package com.jallenia.base.util

import android.app.Activity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * 屏幕：底部导航栏
 */
object ScreenUtil {
    /** 当前窗口底部是否有导航栏 */
    fun isNavigationBarExist(activity: Activity): Boolean {
        // Before the decor view is attached there are no root insets, so the check reports no bar.
        val insets = ViewCompat.getRootWindowInsets(activity.window.decorView) ?: return false
        return insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom > 0
    }

    fun getNavigationBarHeight(): Int {
        val res = Utils.getApp().resources
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        // A missing resource id comes back as 0, which gives a height of 0.
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
