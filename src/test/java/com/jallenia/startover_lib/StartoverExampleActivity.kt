/*
 * A test-only screen that opens each startover_lib dialog from a labelled button and shows
 * RedPacketPref's reward history in a RecyclerView below the buttons. It loads the stored history
 * when it is created and loads it again whenever a fragment's view is created, so rows written by
 * a dialog appear without any other call.
 */
package com.jallenia.startover_lib

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.startover_lib.base.StartoverBaseActivity
import com.jallenia.startover_lib.redpacket.RewardHistoryAdapter
import com.jallenia.startover_lib.redpacket.dialog.LeaveDialog
import com.jallenia.startover_lib.redpacket.dialog.NewUserRedPacketDialog
import com.jallenia.startover_lib.redpacket.dialog.SignAwardDialog
import com.jallenia.startover_lib.redpacket.dialog.WithdrawalDialog
import unnamed.RedPacketPref

/** startover_lib's example (README): a button per dialog and the reward history below them. */
class StartoverExampleActivity : StartoverBaseActivity() {
    /**
     * Public so that tests can read the rows and replace the list.
     */
    val history = RewardHistoryAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fun button(text: String, onClick: () -> Unit) =
            Button(this).apply { this.text = text; setOnClickListener { onClick() } }
        val toast = { msg: String -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show() }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(button("新人红包") { NewUserRedPacketDialog.show(supportFragmentManager) })
            addView(button("签到奖励") {
                // The three amounts and the toast text here are what StartoverDialogsTest checks.
                SignAwardDialog.show(this@StartoverExampleActivity, 0.3, 0.5, 1.0) { toast("打开红包") }
            })
            addView(button("提现") { WithdrawalDialog.show(this@StartoverExampleActivity) { toast("继续赚钱") } })
            addView(button("离开") {
                // The balance is read when the button is tapped, so a value set before the tap is
                // the one shown; choosing to withdraw opens WithdrawalDialog with an empty
                // callback.
                LeaveDialog.show(this@StartoverExampleActivity, RedPacketPref.getRemaining(), 0.0, 0.0) {
                    WithdrawalDialog.show(this@StartoverExampleActivity) {}
                }
            })
            // Inside LinearLayout.apply, context is the layout's context.
            addView(RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = history
            })
        })
        // The reward dialog writes the history as its view is made.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // Runs for any fragment of this manager whose view is created, not only the reward
            // dialog; child fragments nested inside them are not followed, because the callbacks
            // are registered non-recursively.
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, state: Bundle?) {
                history.setList(RedPacketPref.getRewardHistory())
            }
        }, false)
        // The initial load shows any rows stored before the activity was created.
        history.setList(RedPacketPref.getRewardHistory())
    }
}
