/*
 * Dialog asking the user whether to leave, showing a red-packet amount. Leave finishes the host
 * activity. Withdraw plays a reward ad through the host StartoverBaseActivity and calls openRed
 * once the reward is earned. When the dialog is recreated through the no-argument constructor,
 * activity is null, amount is 0.0 and openRed is empty, so withdraw does nothing.
 */
package com.jallenia.startover_lib.redpacket.dialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.jallenia.startover_lib.R
import com.jallenia.startover_lib.base.StartoverBaseActivity
import unnamed.RedPacketHelper

class LeaveDialog : QQClearDialog {

    private var activity: StartoverBaseActivity? = null
    private var amount: Double = 0.0
    private var openRed: () -> Unit = {}

    constructor() : super()

    constructor(
        activity: StartoverBaseActivity,
        amount: Double,
        amount01: Double,
        amount02: Double,
        openRed: () -> Unit
    ) : super() {
        this.activity = activity
        this.amount = amount
        this.openRed = openRed
    }

    companion object {
        fun show(
            activity: StartoverBaseActivity,
            amount: Double,
            amount01: Double,
            amount02: Double,
            openRed: () -> Unit
        ) {
            LeaveDialog(activity, amount, amount01, amount02, openRed)
                .show(
                    (activity.supportFragmentManager),
                    LeaveDialog::class.java.simpleName
                )
        }
    }

    override val layoutId = R.layout.startover_dialog_leave

    override fun getTheme(): Int {
        return R.style.DialogTheme
    }

    override fun initView(
        viewLayout: View,
        manager: FragmentManager?,
    ) {
        viewLayout.findViewById<View>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
         viewLayout.findViewById<TextView>(R.id.tv_amount).text =
             RedPacketHelper.formatAmount(this@LeaveDialog.amount)
        viewLayout.findViewById<View>(R.id.bt_leave).setOnClickListener {
            dismiss()
            // Finishing the host goes through StartoverBaseActivity.finish when the host is that
            // type, which sets the pending-interstitial flag.
            requireActivity().finish()
        }
        // This runs once while the view is set up, before any button is pressed.
        activity?.releaseAd()
        viewLayout.findViewById<View>(R.id.bt_withdraw).setOnClickListener {
            // Only onReward is passed; the other callbacks come from the defaults of showRewardAd.
            // The dialog is dismissed before openRed runs.
            activity?.showRewardAd(true,
                onReward = {
                    dismiss()
                    openRed()
                },
                )
        }
    }
}
