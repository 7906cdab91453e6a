/*
 * Robolectric tests that open MainActivity, switch to the task tab and play it as a new tourist
 * against an in-process stub server. startServer resets server state, turns the ad flag off, marks
 * today's sign-in as done for the home tab and registers one user. openTab waits for the home city
 * pages before selecting the task tab, and that tab's own sign-in then pays and shows a gold
 * dialog. openTabPastSignIn closes that dialog and waits for the task lists. Tests check the
 * user's points and task counts on the server, the view model's taskCenterData and
 * PointInfoHelper, and call the API directly to check refusal codes.
 */
package com.jallenia.weather.ui.earn

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.ad.SQAdManager
import com.jallenia.base.constants.AdConstants
import com.jallenia.base.util.MMKVUtil
import com.jallenia.base.data.bean.LoginInfoBean
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi
import com.jallenia.base.manager.LoginManager
import com.jallenia.base.config.PointInfoHelper
import com.jallenia.lucky.R
import com.jallenia.weather.runUntil
import com.jallenia.weather.ui.earn.activity.IdiomActivity
import com.jallenia.weather.ui.earn.activity.LuckyActivity
import com.jallenia.weather.ui.earn.activity.RemoveRedActivity
import com.jallenia.weather.ui.earn.activity.TaskCenterFragment
import com.jallenia.weather.ui.earn.activity.WelfareActivity
import com.jallenia.weather.ui.earn.activity.WithDrawActivity
import com.jallenia.weather.ui.main.MainActivity
import com.jallenia.weather.manager.LocalPlaceManager
import com.jallenia.weather.ui.login.activity.LoginActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ServerState
import server.StubServer
import server.User
import java.time.Duration

/** The task-centre tab as a new user meets it: sign-in, its double, daily and newbie tasks, entries. */
@RunWith(RobolectricTestRunner::class)
class TaskCenterTest {
    /**
     * The one server account; tests set its fields to stage a day, such as a finished sign-in or a
     * bound mobile.
     */
    private lateinit var user: User

    @Before
    fun startServer() {
        StubServer.start()
        ServerState.reset()
        AdConstants.nextActivityAdShow = false
        // The home tab signs in on entry unless today is marked signed; these tests count other points.
        MMKVUtil.save("last_sign_in_time", System.currentTimeMillis())
        val info = runBlocking { execute { getApi().doRegisterTourist(hashMapOf("deviceId" to "task-test")) } }
        LoginManager.setLoginInfo((info as Result.Success).data)
        user = ServerState.users.values.single()
    }

    /**
     * Controllers opened here, torn down newest first in closeScreens.
     */
    private val started = ArrayList<ActivityController<out Activity>>()

    /** Closes what a test opened: its dialogs' timers and animations and its screens' event subscriptions. */
    @After
    fun closeScreens() {
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        // Each controller is closed under runCatching, so one failure does not leave later ones
        // open.
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openTab(): Pair<MainActivity, TaskCenterFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).also { started += it }.setup().get()
        // The home tab is shown first and lays out its city pages before the user switches.
        runUntil { main.supportFragmentManager.findFragmentByTag("tab0")!!.childFragmentManager.fragments.any { it.view != null } }
        // selectTab hands back the tab's fragment, cast here to the task centre.
        val fragment = main.selectTab(MainActivity.TAB_TASK) as TaskCenterFragment
        return main to fragment
    }

    /** The tab with today's sign-in reward closed and its task data loaded. */
    private fun openTabPastSignIn(): Pair<MainActivity, TaskCenterFragment> = openTab().also { (_, fragment) ->
        runUntil { goldDialog() != null }
        // The task tab's sign-in opens this dialog even though the home tab's sign-in was skipped
        // in startServer.
        goldDialog()!!.dismiss()
        // A non-null taskCenterData means the task lists have loaded.
        runUntil { fragment.mViewModel.currentViewState.taskCenterData != null }
    }

    private fun goldDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.tv_gold_num) != null }

    private fun taskRow(fragment: TaskCenterFragment, listId: Int, index: Int): View {
        // listId names an included block, such as the daily or newbie task list, and the rows sit
        // in its my_recyclerview.
        val list = fragment.requireView().findViewById<View>(listId).findViewById<RecyclerView>(R.id.my_recyclerview)
        // A 5000-pixel-tall layout binds every row; a position that is still not bound returns
        // null, and the !! throws.
        list.measure(0, 0); list.layout(0, 0, 1000, 5000)
        return list.layoutManager!!.findViewByPosition(index)!!
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun theTabSignsInOnceADayAndTheHeaderRisesByTheServersAmount() {
        val (main, fragment) = openTab()
        runUntil { goldDialog() != null && user.point > 0 }
        // A first sign-in pays 100 points, and the dialog shows that amount as "+0.01".
        assertEquals(100L, user.point)
        assertEquals("+0.01", text(goldDialog()!!.window!!.decorView, R.id.tv_gold_num))
        runUntil { text(fragment.requireView(), R.id.tv_total_point) == "100" }
        assertEquals("100", text(fragment.requireView(), R.id.tv_total_point))
        assertTrue(text(fragment.requireView(), R.id.tv_sign_days).contains("1"))
        assertTrue(fragment.requireView().findViewById<View>(R.id.layout_sign_day1).isSelected)

        // The same day again: no second sign-in; the server refuses one.
        ShadowDialog.reset()
        // The shadow's dialog list was just cleared, so goldDialog only sees dialogs shown by this
        // second attempt.
        main.showSignIn(true)
        // Waits for the view model's reload to finish, then gives a second of looper time for any
        // dialog it might open.
        runUntil { fragment.mViewModel.loading.value == false }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(null, goldDialog())
        assertEquals(100L, user.point)
        val again = runBlocking { execute { getApi().doSign(HashMap()) } }
        // Signing again on the same day is refused with 1003, and the points do not change.
        assertEquals(1003, (again as Result.Failure).errorCode)
    }

    @Test
    fun theDoubleAddsTheAmountOnceAndItsSecretWorksOnce() {
        openTab()
        runUntil { goldDialog() != null }
        // The secret is read before the double uses it.
        val secret = user.signSecret
        goldDialog()!!.findViewById<View>(R.id.rl_start_double).performClick()
        // 100 for the sign-in plus 100 for its double.
        runUntil { user.point == 200L }
        assertEquals(200L, user.point)
        // The sign tile's double and the dialog's double share the one secret.
        val second = runBlocking { execute { getApi().receiveDoubleSignPoint(hashMapOf("doublePointSecret" to secret)) } }
        // The same secret sent again is refused with 1002, so the tile cannot double a second
        // time.
        assertEquals(1002, (second as Result.Failure).errorCode)
        assertEquals(200L, user.point)
    }

    @Test
    fun theSignTileDoublesThroughTheDoubleSignCall() {
        val (_, fragment) = openTab()
        // Also waits for the sign secret, which the tile's double below shares with the dialog's.
        runUntil { goldDialog() != null && fragment.mViewModel.currentViewState.taskCenterData?.doubleSignedSecret != null }
        goldDialog()!!.dismiss()
        fragment.requireView().findViewById<View>(R.id.layout_sign_day1).performClick()
        runUntil { user.point == 200L }
        assertEquals(200L, user.point)
        // doubleSigned turns to 1 once the tile's double is paid.
        assertEquals(1, fragment.mViewModel.currentViewState.taskCenterData!!.doubleSigned)
    }

    @Test
    fun aVideoTaskCountsUpToItsTotalAndThenGivesNothing() {
        val (_, fragment) = openTabPastSignIn()
        val before = user.point
        // Daily row 0 is the video task here: one play adds 100 points and moves its title to
        // (1/5).
        taskRow(fragment, R.id.layout_daily_task, 0).findViewById<View>(R.id.tv_task_button).performClick()
        runUntil { user.taskCounts[1] == 1 && text(taskRow(fragment, R.id.layout_daily_task, 0), R.id.tv_task_title).contains("(1/5)") }
        assertEquals(before + 100, user.point)
        assertTrue(text(taskRow(fragment, R.id.layout_daily_task, 0), R.id.tv_task_title).contains("(1/5)"))

        // Five is the total in (1/5); at that count the server refuses with 1004 and pays nothing.
        user.taskCounts[1] = 5
        val past = runBlocking { execute { getApi().receiveDailyTaskPoint(hashMapOf("dailyType" to "1")) } }
        assertEquals(1004, (past as Result.Failure).errorCode)
        assertEquals(before + 100, user.point)
    }

    @Test
    fun theTuiaCountShowsAsXOfThree() {
        user.tuiaGames = 2
        // The count is staged with taskDay set to today; the list then reports it as 2 of a total
        // of 3.
        user.taskDay = ServerState.today()
        val (_, fragment) = openTab()
        runUntil { fragment.mViewModel.currentViewState.taskCenterData != null }
        // first() throws if the list holds no type-3 task.
        val tuia = fragment.mViewModel.currentViewState.taskCenterData!!.pointDailyTaskList.first { it.type == 3 }
        assertEquals(2, tuia.completeNumber)
        assertEquals(3, tuia.total)
    }

    @Test
    fun newbieTasksSendUnboundUsersToBindAndPayBoundOnesOnce() {
        val (main, fragment) = openTabPastSignIn()
        taskRow(fragment, R.id.layout_new_task, 0).findViewById<View>(R.id.tv_task_button).performClick()
        // Without a bound mobile, the newbie task opens LoginVerifyActivity instead of paying.
        assertEquals("com.jallenia.weather.ui.login.activity.LoginVerifyActivity", shadowOf(main).nextStartedActivity.component!!.className)

        user.mobile = "13800000000"
        // The stored login info gets the same mobile, so the client also sees the account as
        // bound.
        LoginManager.setLoginInfo(LoginManager.getUserInfo()!!.copy(mobile = user.mobile))
        val before = user.point
        fragment.mViewModel.receiveBindMobilePoint {}
        // The newbie task's complete turns to -1 once its 500 points are paid; a second call is
        // refused with 1002.
        runUntil { fragment.mViewModel.currentViewState.taskCenterData!!.newbieTaskList.first { it.type == 1 }.complete == -1 }
        assertEquals(before + 500, user.point)
        assertEquals(-1, fragment.mViewModel.currentViewState.taskCenterData!!.newbieTaskList.first { it.type == 1 }.complete)
        val again = runBlocking { execute { getApi().receiveBindMobilePoint(HashMap()) } }
        assertEquals(1002, (again as Result.Failure).errorCode)
    }

    @Test
    fun typeFourToSixTasksGoToTheTabsThatCountThem() {
        val (main, fragment) = openTabPastSignIn()
        // A user who chose the city by search has no located place: the 15-day task takes the city the home shows.
        val home = main.supportFragmentManager.findFragmentByTag("tab0")!!.requireView()
        runUntil { text(home, R.id.tv_city).isNotEmpty() }
        LocalPlaceManager.saveLocationAddress(null)
        val homeCity = text(home, R.id.tv_city)
        // Daily row 3 shows tab1 with the home's city, row 4 shows tab0 and row 5 shows tab2. The
        // task tab is selected again between taps so each tap starts from it.
        taskRow(fragment, R.id.layout_daily_task, 3).findViewById<View>(R.id.tv_task_button).performClick()
        val trend = main.supportFragmentManager.findFragmentByTag("tab1")!!
        assertFalse(trend.isHidden)
        runUntil { text(trend.requireView(), R.id.tv_city) == homeCity }
        assertEquals(homeCity, text(trend.requireView(), R.id.tv_city))
        main.selectTab(MainActivity.TAB_TASK)
        taskRow(fragment, R.id.layout_daily_task, 4).findViewById<View>(R.id.tv_task_button).performClick()
        assertFalse(main.supportFragmentManager.findFragmentByTag("tab0")!!.isHidden)
        main.selectTab(MainActivity.TAB_TASK)
        taskRow(fragment, R.id.layout_daily_task, 5).findViewById<View>(R.id.tv_task_button).performClick()
        assertFalse(main.supportFragmentManager.findFragmentByTag("tab2")!!.isHidden)
    }

    @Test
    fun doublingATaskRewardLeavesTodaysSignInDoubleable() {
        // Sign-in 100, the video task 100 and that task's double 100 make 300 in PointInfoHelper.
        val (_, fragment) = openTab()
        runUntil { goldDialog() != null && fragment.mViewModel.currentViewState.taskCenterData?.doubleSignedSecret != null }
        goldDialog()!!.dismiss()
        taskRow(fragment, R.id.layout_daily_task, 0).findViewById<View>(R.id.tv_task_button).performClick()
        runUntil { goldDialog() != null && user.taskCounts[1] == 1 }
        goldDialog()!!.findViewById<View>(R.id.rl_start_double).performClick()
        runUntil { PointInfoHelper.pointInfo.point == 300L }
        // doubleSigned stays 0 and the day-one tile still reads 翻倍, so the task's double left the
        // sign-in's double untouched.
        assertEquals(0, fragment.mViewModel.currentViewState.taskCenterData!!.doubleSigned)
        assertEquals("翻倍", text(fragment.requireView().findViewById(R.id.layout_sign_day1), R.id.tv_sign_point))
    }

    @Test
    fun aOneKeyLoginFromTheTabShowsTheAccountAndItsNewbieReward() {
        val (main, fragment) = openTabPastSignIn()
        assertEquals("点击登录", text(fragment.requireView(), R.id.tv_nickname))
        fragment.requireView().findViewById<View>(R.id.layout_bind).performClick()
        // The login screen is built from the intent the tab started, as the system would build it.
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(main).nextStartedActivity).also { started += it }.setup().get()
        // The agreement box is ticked before the one-key tap.
        login.findViewById<View>(R.id.ll_agreement).performClick()
        login.findViewById<View>(R.id.tv_one_key_login).performClick()
        // The wait ends when the login screen closes and the text on newbie row 0's button changes
        // to 领取.
        runUntil { login.isFinishing && text(taskRow(fragment, R.id.layout_new_task, 0), R.id.tv_task_button) == "领取" }
        // The header shows the account's mobile with its middle digits masked.
        assertEquals("138***8000", text(fragment.requireView(), R.id.tv_nickname))
    }

    @Test
    fun theAlmanacTaskDoneOnTheCalendarTabCountsHereOnReturn() {
        val (main, fragment) = openTabPastSignIn()
        // Row 5 leads to the calendar tab, where closing the dialog that opens pays the task: 100
        // for the sign-in plus 100 makes 200.
        taskRow(fragment, R.id.layout_daily_task, 5).findViewById<View>(R.id.tv_task_button).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rl_close).performClick()
        runUntil { PointInfoHelper.pointInfo.point == 200L }
        // Back on the task tab, the header and the row's (1/1) show the count made on the calendar
        // tab.
        main.selectTab(MainActivity.TAB_TASK)
        runUntil { text(fragment.requireView(), R.id.tv_total_point) == "200" }
        assertTrue(text(taskRow(fragment, R.id.layout_daily_task, 5), R.id.tv_task_title).endsWith("(1/1)"))
    }

    @Test
    fun eachEntryOpensItsScreen() {
        val (main, fragment) = openTab()
        runUntil { goldDialog() != null }
        goldDialog()!!.dismiss()
        // Clears intents started while opening, so each check below sees only what its own tap
        // started.
        shadowOf(main).clearNextStartedActivities()
        val entries = listOf(
            R.id.tv_withdraw to WithDrawActivity::class.java.name,
            R.id.layout_balance to WithDrawActivity::class.java.name,
            R.id.layout_welfare to WelfareActivity::class.java.name,
            R.id.layout_idiom to IdiomActivity::class.java.name,
            R.id.layout_lucky to LuckyActivity::class.java.name,
            R.id.layout_remove_red to RemoveRedActivity::class.java.name,
            R.id.layout_about to "com.jallenia.weather.ui.other.activity.AboutActivity",
            R.id.layout_bind to "com.jallenia.weather.ui.login.activity.LoginActivity",
            R.id.iv_open_vip to "com.jallenia.weather.ui.vip.activity.VipInfoActivity",
        )
        for ((id, screen) in entries) {
            // The host refuses the same screen twice within 500 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            fragment.requireView().findViewById<View>(id).performClick()
            // nextStartedActivity takes the intent off the queue, so the next entry's check is not
            // confused by this one.
            val started = shadowOf(main).nextStartedActivity
            assertNotNull("entry $screen", started)
            assertEquals(screen, started.component!!.className)
        }
        assertTrue(SQAdManager.isShowAd())
    }
}
