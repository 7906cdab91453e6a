/*
 * Opens each startover_lib dialog from StartoverExampleActivity and checks its text, its buttons
 * and what it stores through RedPacketPref. setUp initializes MMKV and SQAdManager before the
 * activity is built, since opening a packet or withdrawing goes through a video or interstitial
 * step. The helpers find a button by its label, find a showing dialog through the fragment tag
 * equal to its class's simple name, and click or read views inside it. Every click is followed by
 * idling the main looper, so posted work and dialog changes are finished before the assertions
 * run.
 */
package com.jallenia.startover_lib

import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.jallenia.ad.SQAdManager
import com.jallenia.ad.config.AdCfgInject
import com.jallenia.ad.config.AdConfig
import com.jallenia.ad.config.FeedAdConfig
import com.jallenia.ad.config.FullAdConfig
import com.jallenia.ad.config.InterstitialAdConfig
import com.jallenia.ad.config.LocalAdConfig
import com.jallenia.ad.config.RewardVideoAdConfig
import com.jallenia.ad.config.SplashAdConfig
import com.jallenia.startover_lib.redpacket.dialog.LeaveDialog
import com.jallenia.startover_lib.redpacket.dialog.NewUserRedPacketDialog
import com.jallenia.startover_lib.redpacket.dialog.NewUserRedPacketRewardDialog
import com.jallenia.startover_lib.redpacket.dialog.SignAwardDialog
import com.jallenia.startover_lib.redpacket.dialog.WithdrawalDialog
import com.jallenia.startover_lib.repository.bean.RewardHistoryModel
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.RedPacketPref

/** startover_lib's dialogs, each shown from the README's example activity. */
@RunWith(RobolectricTestRunner::class)
class StartoverDialogsTest {
    private lateinit var activity: StartoverExampleActivity

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app, MMKVLogLevel.LevelError)
        SQAdManager.init(app, AdConfig("app", "幸运天气", "test", "1.0.0", "1", object : AdCfgInject {
            // The user id callback returns a fixed id whatever the context.
            override fun getUserId(ctx: android.content.Context) = "10000"
        }, "7", 1, SplashAdConfig("splash", 9, 0, 1, Activity::class.java, Activity::class.java),
            RewardVideoAdConfig("video", 1, 1), InterstitialAdConfig("insert", 1, 1), FeedAdConfig("feed", 9, 0),
            FullAdConfig("full", 1, 0)))
        LocalAdConfig.insertInterval = 0 // interstitials from the network stand-in, no server needed
        // addActivityIfNotPresent gives the package manager an entry for the test activity if it
        // has none, so Robolectric can build and start it.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, StartoverExampleActivity::class.java))
        activity = Robolectric.buildActivity(StartoverExampleActivity::class.java).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tap(text: String) {
        val root = activity.findViewById<View>(android.R.id.content)
        // single() throws if no view or more than one view carries the label, so each button label
        // has to be unique on the screen.
        val found = ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
        (found.single() as Button).performClick()
        idle()
    }

    /** The view of the dialog of class [T] now showing, or null. */
    private inline fun <reified T : DialogFragment> shown(): View? =
        (activity.supportFragmentManager.findFragmentByTag(T::class.java.simpleName) as T?)
            ?.takeIf { it.dialog?.isShowing == true }?.requireView()

    private fun View.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun newUserPacketOpenedByVideoAddsItsRewardToTheHistory() {
        tap("新人红包")
        shown<NewUserRedPacketDialog>()!!.click(R.id.bt_open_must_any)
        assertNull(shown<NewUserRedPacketDialog>())
        // Opening the packet replaces the packet dialog with the reward dialog showing 30.00, and
        // the same amount is added to the history and the remaining balance.
        assertEquals("30.00", shown<NewUserRedPacketRewardDialog>()!!.text(R.id.tv_reward_amount))
        assertEquals(listOf("+30.00元"), RedPacketPref.getRewardHistory().map { it.amount })
        assertEquals(30.0, RedPacketPref.getRemaining(), 0.0)
        // The adapter already holds the new row because the activity reloads the history when the
        // reward dialog's view is created.
        assertEquals(1, activity.history.data.size)
    }

    @Test
    fun signAwardWithNoRecordTodayOpensAndContinues() {
        // The test relies on there being no sign record for today when it starts.
        assertNull(RedPacketPref.getSignBean(RedPacketPref.getToday()))
        tap("签到奖励")
        val view = shown<SignAwardDialog>()!!
        // The amounts the activity passes, 0.3, 0.5 and 1.0, are shown with two decimals and the
        // unit.
        assertEquals(listOf("0.30元", "0.50元", "1.00元"),
            listOf(R.id.tv_first_amount, R.id.tv_second_amount, R.id.tv_third_amount).map { view.text(it) })
        view.click(R.id.bt_continue_must_any)
        assertNull(shown<SignAwardDialog>())
        // Continue runs the activity's callback, which shows this toast.
        assertEquals("打开红包", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun leaveDialogWithdrawsAfterTheVideoOrLeaves() {
        RedPacketPref.setRemaining(62.5)
        tap("离开")
        val view = shown<LeaveDialog>()!!
        // The remaining 62.5 is shown with two decimals.
        assertEquals("62.50", view.text(R.id.tv_amount))
        // Withdraw closes the leave dialog, and the activity's callback then opens
        // WithdrawalDialog.
        view.click(R.id.bt_withdraw)
        assertNull(shown<LeaveDialog>())
        shown<WithdrawalDialog>()!!.click(R.id.iv_close)
        tap("离开")
        shown<LeaveDialog>()!!.click(R.id.bt_leave)
        // The leave button finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withdrawalDialogShowsWhatIsLeftAndConfirms() {
        RedPacketPref.setRemaining(62.5)
        tap("提现")
        val view = shown<WithdrawalDialog>()!!
        // The text says 37.50 is still missing, which puts the target at 100.00 (100.00 − 62.50).
        assertEquals("再攒37.50元即可提现", view.text(R.id.tv_progress))
        // The bar shows 62 and not 63 for a balance of 62.5, so the fraction is dropped rather
        // than rounded up.
        assertEquals(62, view.findViewById<ProgressBar>(R.id.pb_balance).progress)
        view.click(R.id.bt_continue_must_any)
        assertNull(shown<WithdrawalDialog>())
        assertEquals("继续赚钱", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun historyListMarksTheNewestRow() {
        // The list is saved newest first.
        RedPacketPref.saveRewardHistory(listOf(RewardHistoryModel("2024-05-02 10:00:00", "+3.00元"),
            RewardHistoryModel("2024-05-01 10:00:00", "+30.00元")))
        activity.history.setList(RedPacketPref.getRewardHistory())
        // Idling lets the RecyclerView lay out its rows so that findViewHolderForAdapterPosition
        // can return them.
        idle()
        val list = activity.history.recyclerView
        val row = { i: Int -> list.findViewHolderForAdapterPosition(i)!!.itemView }
        // Only the first row's time gets the two-space marker appended; the second row's time is
        // shown unchanged.
        assertEquals("2024-05-02 10:00:00  最新", row(0).text(R.id.tv_history_time))
        assertEquals("+3.00元", row(0).text(R.id.tv_history_amount))
        assertEquals("2024-05-01 10:00:00", row(1).text(R.id.tv_history_time))
    }
}
