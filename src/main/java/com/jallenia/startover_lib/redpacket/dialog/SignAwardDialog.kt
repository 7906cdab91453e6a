/*
 * Shows a dialog with three red packet amounts, then gates a rewarded ad behind a daily limit
 * before running the caller's open callback. show builds the dialog through the secondary
 * constructor, which stores the activity, amounts and callback in fields that setupViews later
 * reads. The continue click goes through ContinueClickHandler. It reads today's sign record,
 * refuses at ten or more, and otherwise gives RewardAdHelper.showReward a DismissAction that
 * dismisses the dialog and then runs the stored callback.
 */
package com.jallenia.startover_lib.redpacket.dialog

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.jallenia.startover_lib.R
import com.jallenia.startover_lib.base.StartoverBaseActivity
import unnamed.AppGuard
import unnamed.RedPacketPref
import unnamed.RewardAdHelper
import unnamed.onSingleClick

/**
 * 签到奖励提示
 */
class SignAwardDialog() : QQClearDialog() {
    companion object {
        /**
         * @param openCallback 打开红包的回调
         */
        fun show(
            activity: StartoverBaseActivity,
            firstAmount: Double,
            secondAmount: Double,
            thirdAmount: Double,
            openCallback: () -> Unit
        ) {
            // The fragment tag is the class's simple name, so every dialog shown through this
            // helper uses the same tag.
            val signAwardDialog =
                SignAwardDialog(activity, firstAmount, secondAmount, thirdAmount, openCallback)
            signAwardDialog.show(
                activity.supportFragmentManager, SignAwardDialog::class.java.simpleName
            )
        }
    }

    /**
     * A dialog built only through the no-argument constructor keeps the field defaults: no
     * activity, zero amounts and an empty callback.
     */
    constructor(
        activity: StartoverBaseActivity,
        firstAmount: Double,
        secondAmount: Double,
        thirdAmount: Double,
        openCallback: () -> Unit
    ) : this() {
        AppGuard.check()
        this.activity = activity
        this.firstAmount = firstAmount
        this.secondAmount = secondAmount
        this.thirdAmount = thirdAmount
        this.openRedCallback = openCallback
    }

    /**
     * Stays null unless the secondary constructor set it. In that case setupViews skips releaseAd
     * and the continue click starts no ad.
     */
    private var activity: StartoverBaseActivity? = null

    override val layoutId = R.layout.startover_dialog_sign_award

    /**
     * 第一个红包金额
     */
    private var firstAmount: Double = 0.00

    /**
     * 第二个红包金额
     */
    private var secondAmount: Double = 0.00

    /**
     * 第三个红包金额
     */
    private var thirdAmount: Double = 0.00


    /**
     * Runs only from DismissAction, after dismiss, so the caller's follow-up starts with this
     * dialog already closing.
     */
    private var openRedCallback: () -> Unit = {}

    override fun setupViews(viewLayout: View, fragmentManager: FragmentManager?) {
        viewLayout.findViewById<View>(R.id.iv_close).setOnClickListener { v: View? ->
            dismissOnClick(
                this, v
            )
        }
        val tvFirstAmount = viewLayout.findViewById<TextView>(R.id.tv_first_amount)
        val tvSecondAmount = viewLayout.findViewById<TextView>(R.id.tv_second_amount)
        val tvThirdAmount = viewLayout.findViewById<TextView>(R.id.tv_third_amount)
        tvFirstAmount.text = RedPacketPref.yuanFormat(firstAmount)      // 第一个红包的金额
        tvSecondAmount.text =
            RedPacketPref.yuanFormat(secondAmount)  // 第二个红包的金额

        tvThirdAmount.text =
            RedPacketPref.yuanFormat(thirdAmount)  // 第三个红包的金额
        // Runs on every setupViews call, after the three amounts are filled in, and does nothing
        // when activity is null.
        activity?.releaseAd()
        //继续赚钱
        viewLayout.findViewById<View>(R.id.bt_continue_must_any).onSingleClick(2000L, ContinueClickHandler(this))
    }

    /**
     * Click handler for the continue button, passed to onSingleClick with a 2000 ms window. Being
     * nested, it can read the dialog's private activity and callback.
     */
    private class ContinueClickHandler(
        dialog: SignAwardDialog
    ) : (View) -> Unit {

        override fun invoke(view: View) {
            onContinueClick(view)
        }

        private val dialog: SignAwardDialog = dialog

        fun onContinueClick(it: View) {
            val signBean = RedPacketPref.getSignBean(RedPacketPref.getToday())
            // A missing sign record counts as zero. At signCount 10 or more, e.g. 10, the toast
            // shows, no ad starts and the open callback never runs.
            if ((signBean?.signCount ?: 0) >= 10) {
                Toast.makeText(dialog.context, "当天赚钱次数已经用光了，请明天再来~", Toast.LENGTH_SHORT)
                    .show()
                return
            }
            val activitySafe = dialog.activity
            // Without an activity the click does nothing, not even a toast.
            if (activitySafe != null) {
                // DismissAction is the only non-null callback passed here. When it fires depends
                // on RewardAdHelper.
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

        /**
         * Dismisses first, then invokes openRedCallback.
         */
        private class DismissAction(
            dialog: SignAwardDialog
        ) : () -> Unit {

            private val dialog: SignAwardDialog = dialog

            override fun invoke() {
                dialog.dismiss()
                dialog.openRedCallback.invoke()
            }
        }
    }
}

/**
 * Close-button handler for this dialog type. WithdrawalDialog has its own overload with the same
 * name in this package.
 */
internal fun dismissOnClick(dialog: SignAwardDialog, view: View?) {
    dialog.dismiss()
}
