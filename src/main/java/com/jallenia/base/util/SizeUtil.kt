/*
 * Converts dp to pixels; adding 0.5 makes the truncating toInt round to the nearest pixel.
 */
package com.jallenia.base.util

/**
 * 尺寸换算
 */
object SizeUtil {
    fun dp2px(dp: Float): Int = (dp * Utils.getApp().resources.displayMetrics.density + 0.5f).toInt()
}
