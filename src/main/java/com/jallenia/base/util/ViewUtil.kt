/*
 * Visibility helpers that do nothing when the view is null.
 */
package com.jallenia.base.util

import android.view.View
import android.view.ViewGroup

/**
 * View 显示 / 隐藏 / 移出父布局（空 View 不处理）
 */
object ViewUtil {
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    fun invisible(view: View?) {
        view?.visibility = View.INVISIBLE
    }

    /**
     * When visible is false the view is set to GONE, so it also gives up its layout space.
     */
    fun showIf(view: View?, visible: Boolean) = if (visible) show(view) else hide(view)

    /**
     * Detaches only when the parent is a ViewGroup; a view with no such parent is left as it is.
     */
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
