package com.jallenia.startover_lib.redpacket.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.jallenia.startover_lib.R

/**
 * 红包弹窗基类: inflates the subclass's [layoutId] in [getTheme] and hands the view to
 * [initView], then [setupViews], with the manager that showed it.
 */
abstract class QQClearDialog : DialogFragment() {

    /** The dialog's layout. */
    protected abstract val layoutId: Int

    override fun getTheme(): Int = R.style.DialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, parentFragmentManager)
        setupViews(view, parentFragmentManager)
    }

    open fun initView(viewLayout: View, manager: FragmentManager?) {}

    open fun setupViews(viewLayout: View, fragmentManager: FragmentManager?) {}

    /** Whether a touch outside the dialog closes it (the back key still does). */
    fun setOutsideCancelable(cancelable: Boolean) {
        dialog?.setCanceledOnTouchOutside(cancelable)
    }
}
