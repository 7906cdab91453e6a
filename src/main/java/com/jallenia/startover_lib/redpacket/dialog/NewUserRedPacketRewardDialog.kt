/*
 * Second dialog of the new-user red packet, which grants and shows the reward. While the view is
 * set up, it finds today's entry in the sign list. If the reward amount is non-zero, it applies
 * the reward, shows the amount and saves a history entry stamped with the current time. It then
 * prepares another video on the bridge passed in. Withdraw plays that video and starts the
 * INTERSTITIAL_1 task chain when it finishes. Close starts the same chain without dismissing the
 * dialog.
 */
package com.jallenia.startover_lib.redpacket.dialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.jallenia.ad.SQAdBridge
import com.jallenia.startover_lib.R
import com.jallenia.startover_lib.repository.bean.RewardHistoryModel
import com.jallenia.startover_lib.taskchain.TaskType
import unnamed.RedPacketHelper
import unnamed.TaskChainManager
import com.jallenia.base.util.TimeUtil

/**
 * 新人红包弹窗
 */
class NewUserRedPacketRewardDialog : QQClearDialog {

    private var adBridge: SQAdBridge? = null

    /**
     * Recreation through this constructor leaves adBridge null, so no video is prepared and
     * withdraw does nothing.
     */
    constructor() : super()

    constructor(
        fragmentManager: FragmentManager,
        adBridge: SQAdBridge
    ) : super() {
        this.adBridge = adBridge
    }

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            adBridge: SQAdBridge
        ) {
            NewUserRedPacketRewardDialog(fragmentManager, adBridge).show(
                fragmentManager,
                NewUserRedPacketRewardDialog::class.java.simpleName
            )
        }
    }

    override val layoutId = R.layout.startover_dialog_new_user_red_packet_reward

    override fun initView(
        viewLayout: View,
        manager: FragmentManager?,
    ) {


        setOutsideCancelable(false)
        viewLayout.findViewById<View>(R.id.iv_close).setOnClickListener {
            TaskChainManager.getInstance().start(TaskType.INTERSTITIAL_1) {

            }
        }
        //最新提现金额
        val tvRewardAmount = viewLayout.findViewById<TextView>(R.id.tv_reward_amount)
        //新增提现记录 第一条历史记录  修改弹窗的最新记录
        val currentData =
            RedPacketHelper.getSignList()
        // If there is no entry for today, or the amount works out to 0.0, nothing is applied or
        // saved, and the amount text keeps its layout default.
        val todaySign = RedPacketHelper.findSignBean(currentData)
        if (todaySign != null) {
            val rewardAmount = RedPacketHelper.getRewardAmount(currentData)
            if (rewardAmount != 0.0) {
                // The reward is applied to the same currentData list that was used to find
                // todaySign and compute the amount.
                RedPacketHelper.applyReward(
                    rewardAmount,
                    todaySign,
                    currentData
                )
                tvRewardAmount.text = RedPacketHelper.formatAmount(rewardAmount)
                RedPacketHelper.saveRewardHistory(
                    mutableListOf(
                        RewardHistoryModel(
                            TimeUtil.currentTime(), RedPacketHelper.formatHistoryAmount(rewardAmount)
                        )
                    )
                )
            }
        }

        // The video is prepared on the bridge handed over by NewUserRedPacketDialog, ahead of the
        // withdraw click that plays it.
        adBridge?.prepareVideo(requireActivity())
        viewLayout.findViewById<View>(R.id.bt_withdraw).setOnClickListener {
            adBridge?.run {
                // Withdraw does not dismiss this dialog; only the task chain start runs, and only
                // after playback finishes.
                startRewardVideo(activity = requireActivity(),
                    adPlayFinish = {
                        TaskChainManager.getInstance().start(TaskType.INTERSTITIAL_1) {

                        }
                    })
            }
        }
    }
}
