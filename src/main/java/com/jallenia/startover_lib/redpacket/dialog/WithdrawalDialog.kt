/*
 * Shows withdrawal progress and gates a rewarded ad behind the same daily limit as the sign dialog
 * before running the caller's confirm action. show passes the activity and onConfirm through the
 * secondary constructor into fields. setupViews fills the progress text and bar from
 * RedPacketPref.getRemaining. The continue click flows through ContinueClickHandler to
 * RewardAdHelper.showReward, whose DismissAction dismisses the dialog and then calls onConfirm.
 */
package com.jallenia.startover_lib.redpacket.dialog

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.jallenia.startover_lib.R
import com.jallenia.startover_lib.base.StartoverBaseActivity
import unnamed.RedPacketPref
import unnamed.RewardAdHelper
import unnamed.onSingleClick

/**
 * 提现提示
 */
class WithdrawalDialog() : QQClearDialog() {
    /**
     * A dialog built with no arguments keeps a null activity and an empty onConfirm.
     */
    constructor(activity: StartoverBaseActivity, onConfirm: () -> Unit) : this() {
        this.activity = activity
        this.onConfirm = onConfirm
    }

    private var activity: StartoverBaseActivity? = null

    private var onConfirm: () -> Unit = {}

    companion object {
        fun show(activity: StartoverBaseActivity, onConfirm: () -> Unit) {
            WithdrawalDialog(activity, onConfirm)
                .show(activity.supportFragmentManager, WithdrawalDialog::class.java.simpleName)
        }
    }

    override val layoutId = R.layout.startover_dialog_withdrawal

    override fun setupViews(viewLayout: View, fragmentManager: FragmentManager?) {
        viewLayout.findViewById<View>(R.id.iv_close).setOnClickListener { v: View? ->
            dismissOnClick(
                this, v
            )
        }
        val tvProgress = viewLayout.findViewById<TextView>(R.id.tv_progress)
        val pbBalance = viewLayout.findViewById<ProgressBar>(R.id.pb_balance)
        // The text shows 100 minus getRemaining, formatted as yuan, e.g. a remaining value of 37.5
        // puts 62.5 into the format string. With no context the text is set to null.
        tvProgress.text = context?.resources?.getString(R.string.withdrawal_remaining)?.let {
            String.format(
                it, RedPacketPref.yuanFormat(100.0 - RedPacketPref.getRemaining())
            )
        }
        // The bar takes getRemaining truncated toward zero, e.g. 37.5 becomes 37, while the text
        // above uses 100 minus the same value.
        pbBalance.progress = RedPacketPref.getRemaining().toInt()

        activity?.releaseAd()
        //继续赚钱
        viewLayout.findViewById<View>(R.id.bt_continue_must_any).onSingleClick(2000L, ContinueClickHandler(this))
    }

    private class ContinueClickHandler(
        dialog: WithdrawalDialog
    ) : (View) -> Unit {

        override fun invoke(view: View) {
            onContinueClick(view)
        }

        private val dialog: WithdrawalDialog = dialog

        fun onContinueClick(it: View) {
            val signBean = RedPacketPref.getSignBean(RedPacketPref.getToday())
            // A missing record counts as zero. At ten or more the toast shows and no ad starts, so
            // onConfirm is not reached.
            if ((signBean?.signCount ?: 0) >= 10) {
                Toast.makeText(dialog.context, "当天赚钱次数已经用光了，请明天再来~", Toast.LENGTH_SHORT)
                    .show()
                return
            }
            val activitySafe = dialog.activity
            // With no activity the click does nothing.
            if (activitySafe != null) {
                RewardAdHelper.showReward(
                    activitySafe,
                    true,
                    null,
                    DismissAction(dialog),
                    null,
                    null,
                    false
                )
            }
        }

        private class DismissAction(
            dialog: WithdrawalDialog
        ) : () -> Unit {

            private val dialog: WithdrawalDialog = dialog

            /**
             * Dismisses before calling onConfirm.
             */
            override fun invoke() {
                dialog.dismiss()
                dialog.onConfirm.invoke()
            }
        }
    }
}

/**
 * Close-button overload for this dialog type. It only dismisses.
 */
internal fun dismissOnClick(dialog: WithdrawalDialog, view: View?) {
    dialog.dismiss()
}
