/*
 * First dialog of the new-user red packet. Tapping outside does not close it. It creates its own
 * SQAdBridge and prepares a video as soon as the view is built. The open button plays the reward
 * video and, when it finishes, dismisses this dialog and shows NewUserRedPacketRewardDialog with
 * the same bridge. The close button refreshes data and starts the INTERSTITIAL_1 task chain but
 * does not dismiss the dialog.
 */
package com.jallenia.startover_lib.redpacket.dialog

import android.view.View
import androidx.fragment.app.FragmentManager
import com.jallenia.ad.SQAdBridge
import com.jallenia.startover_lib.R
import com.jallenia.startover_lib.taskchain.TaskType
import unnamed.RedPacketHelper
import unnamed.TaskChainManager
import unnamed.setOnSingleClickListener

class NewUserRedPacketDialog : QQClearDialog() {
    companion object {
        fun show(manager: FragmentManager) {
            NewUserRedPacketDialog().show(manager, NewUserRedPacketDialog::class.java.simpleName)
        }
    }

    override val layoutId = R.layout.startover_dialog_new_user_red_packet

    private var adBridge: SQAdBridge? = null

    override fun initView(
        viewLayout: View,
        manager: FragmentManager?,
    ) {
        adBridge = SQAdBridge(requireActivity())

        setOutsideCancelable(false)
        // The video is prepared when the view is built, ahead of the open click that plays it.
        adBridge?.prepareVideo(requireActivity())
        viewLayout.findViewById<View>(R.id.iv_close).setOnClickListener {
            RedPacketHelper.refreshData()
            TaskChainManager.getInstance().start(TaskType.INTERSTITIAL_1) {

            }
        }
        viewLayout.findViewById<View>(R.id.bt_open_must_any).setOnSingleClickListener(2000) {
            adBridge?.run {
                startRewardVideo(activity = requireActivity(),
                    onStartExecution = {
                        RedPacketHelper.refreshData()
                    },
                    adPlayFinish = {
                        dismiss()
                        if (manager != null) {
                            RedPacketHelper.refreshData()
                            // The reward dialog gets this same bridge, so it keeps using the ad
                            // state prepared here.
                            NewUserRedPacketRewardDialog.show(
                                manager,
                                this@run
                            )
                        }
                    })
            }
        }
    }
}
