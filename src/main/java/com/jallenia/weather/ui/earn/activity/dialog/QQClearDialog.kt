/*
 * Base DialogFragment for the withdraw screen. It inflates the layout given to the constructor, or
 * an empty View when the layout is 0, and then calls a one-argument onViewCreated hook so
 * subclasses can bind their views.
 */
package com.jallenia.weather.ui.earn.activity.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.jallenia.lucky.R

/**
 * 提现页的弹窗基类：显示构造时给的布局（无布局时为空白），子类在 [onViewCreated] 里绑定控件
 */
open class QQClearDialog() : DialogFragment() {
    /**
     * Held only in this field, so an instance recreated through the no-argument constructor starts
     * at 0 and shows a blank view.
     */
    private var layout = 0

    constructor(layoutId: Int) : this() {
        layout = layoutId
    }

    override fun getTheme(): Int = R.style.ADDialogStyle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (layout == 0) View(requireContext()) else inflater.inflate(layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes the view to the one-argument hook after the framework callback.
        onViewCreated(view)
    }

    /**
     * Empty by default; subclasses override it to find and bind their views.
     */
    open fun onViewCreated(viewLayout: View) {}
}
