/*
 * Checks MainActivity with a freshly logged-in tourist on the stub server. Setup resets server
 * state and marks today as signed in, so the home tab's automatic sign-in adds no points. It then
 * waits for SplashViewModel's login. Tests cover tab selection through host methods and a message
 * event, the re-splash after returning from the background, and the manifest launch mode. They
 * also cover the red packet reward and its double, reading points straight from the single server
 * user.
 */
package com.jallenia.weather.ui.main

import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.jallenia.ad.util.ReSplashHelper
import com.jallenia.base.constants.AdConstants
import com.jallenia.base.util.MMKVUtil
import com.jallenia.lucky.R
import com.jallenia.weather.ui.splash.FrontActivity
import com.jallenia.weather.ui.splash.SplashViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ServerState
import server.StubServer
import unnamed.MessageEvent
import java.time.Duration

/** The main screen: tabs, host methods, the timed red packet and its double, the logout event. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun loginTourist() {
        StubServer.start()
        ServerState.reset()
        AdConstants.nextActivityAdShow = false
        // The home tab signs in on entry unless today is marked signed; these tests count other points.
        MMKVUtil.save("last_sign_in_time", System.currentTimeMillis())
        var done = false
        SplashViewModel().login({ done = true }, {})
        runUntil { done }
    }

    /**
     * Returns quietly after 10 real seconds instead of failing, so the assertions that follow
     * catch a timeout. The red packet test also uses it as a plain one-second wait.
     */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    @Test
    fun hostMethodsSelectTheirTabs() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(main.findViewById<View>(R.id.tab_weather).isSelected)
        main.showCalendar(2026, 12, 16)
        assertTrue(main.findViewById<View>(R.id.tab_calendar).isSelected)
        // showSignIn moves to the task tab; the MessageEvent with -1 brings the weather tab back.
        main.showSignIn(true)
        assertTrue(main.findViewById<View>(R.id.tab_task).isSelected)
        main.onMessageEvent(MessageEvent(-1))
        assertTrue(main.findViewById<View>(R.id.tab_weather).isSelected)
    }

    @Test
    fun comingBackFromTheBackgroundShowsTheFrontSplashAsAReSplash() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.pause().stop()
        // Going through pause, stop, restart and resume is a return from the background, which
        // makes the main screen start FrontActivity.
        controller.restart().start().resume()
        val front = shadowOf(controller.get()).nextStartedActivity
        assertEquals(FrontActivity::class.java.name, front.component!!.className)
        // The covered home pauses before the splash screen starts; the splash still knows it is a re-splash.
        controller.pause()
        // Only create runs, which is enough for the splash to register the re-splash.
        Robolectric.buildActivity(FrontActivity::class.java, front).create()
        assertTrue(ReSplashHelper.isReSplash())
    }

    @Test
    fun theHomeIsOneInstanceItsStartersBringForward() {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getActivityInfo(ComponentName(app, MainActivity::class.java), 0)
        // Reads the launch mode declared in the manifest, not anything set at runtime.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode)
    }

    @Test
    fun redPacketGoldDialogAndItsDoubleOnce() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tv_red_packet).performClick()
        runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val user = ServerState.users.values.single()
        // The packet added 100 points, shown in the dialog as +0.01, the same rate as 10000 points
        // for 1元 on the withdraw screen.
        assertEquals(100L, user.point)
        val gold = ShadowDialog.getLatestDialog()
        assertEquals("+0.01", gold.findViewById<TextView>(R.id.tv_gold_num).text.toString())
        // Doubling: the reward video stand-in rewards, then the server adds the same amount once.
        gold.findViewById<View>(R.id.rl_start_double).performClick()
        // Waits until the server has doubled the points and a different dialog has replaced the
        // gold one.
        runUntil { user.point == 200L && ShadowDialog.getLatestDialog() !== gold }
        assertEquals(200L, user.point)
        // No doubleSecrets entry is left on the user after the double.
        assertTrue(user.doubleSecrets.isEmpty())
        // A second packet within the interval is refused by the server: no dialog, no points.
        ShadowDialog.reset()
        main.findViewById<View>(R.id.tv_red_packet).performClick()
        val end = System.currentTimeMillis() + 1_000
        // With the condition only true after a second has passed, this loop pumps the looper for
        // one second.
        runUntil { System.currentTimeMillis() > end }
        // Still 200: the second packet added nothing.
        assertEquals(200L, user.point)
    }
}
