/*
 * Runs MainActivity's home tab against StubServer with ads switched on and a fixed location,
 * checking the gold and member tasks. setUp resets the server, sets the "location" system
 * property, agrees through SdkGate and logs in through SplashViewModel, so each test has one
 * server user whose point balance it compares. start() builds MainActivity, calls
 * allowLocationAfterFirstLoad and waits until the page for area 330106 has that address, that
 * place in its view model and non-empty temperature text. Tests trigger tasks through MainActivity
 * or the page's views and poll user().point, since the rewards show up as server-side point
 * changes.
 */
package com.jallenia.weather.ui.weather

import android.media.SoundPool
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.ad.SQAdManager
import com.jallenia.base.constants.AdConstants
import com.jallenia.base.data.bean.TaskCenterData
import com.jallenia.base.manager.LoginManager
import com.jallenia.base.util.MMKVUtil
import com.jallenia.base.util.TimeUtil
import com.jallenia.lucky.R
import com.jallenia.weather.allowLocationAfterFirstLoad
import com.jallenia.weather.runUntil
import com.jallenia.weather.ui.main.MainActivity
import com.jallenia.weather.ui.share.ShareActivity
import com.jallenia.weather.ui.splash.SplashViewModel
import com.jallenia.weather.ui.weather.fragment.HomeContainerFragment
import com.jallenia.weather.ui.weather.fragment.NewWeatherFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import server.ServerState
import server.StubServer
import server.WeatherRoutes
import unnamed.SdkGate
import unnamed.ShareHelper
import java.io.File
import java.time.Duration

/** The home tab's gold and member jobs: sign-in, life-index task, voice forecast, trial member, share, draw lots. */
@RunWith(RobolectricTestRunner::class)
class HomeTasksTest {
    @Before
    fun setUp() {
        StubServer.start()
        ServerState.reset()
        AdConstants.nextActivityAdShow = false
        SQAdManager.adSwitch = true
        // Coordinates as "lon,lat"; tearDown clears the property so later test classes start
        // without it.
        System.setProperty("location", "120.15,30.28")
        SdkGate.instance.agree()
        var done = false
        // Both callbacks end the wait, so a failed login surfaces later, when user() finds no
        // single user.
        SplashViewModel().login({ done = true }, { done = true })
        runUntil { done }
    }

    @After
    fun tearDown() {
        System.clearProperty("location")
    }

    private fun user() = ServerState.users.values.single()

    /** MainActivity with page 0 (the located 西湖区) showing its weather (the fix re-addresses the Beijing default's page). */
    private fun start(): Pair<MainActivity, NewWeatherFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        allowLocationAfterFirstLoad(main)
        val home = main.supportFragmentManager.findFragmentByTag("tab0") as HomeContainerFragment
        var page: NewWeatherFragment? = null
        // All three conditions must hold; a page that already carries the 330106 address but whose
        // view model or temperature text is not yet that place's is skipped.
        runUntil {
            page = home.childFragmentManager.fragments.filterIsInstance<NewWeatherFragment>()
                .firstOrNull { it.getAddress()?.areaId == 330106 && it.mViewModel.weatherLiveData.value?.selectPlace?.areaId == 330106 &&
                    it.view?.findViewById<TextView>(R.id.tv_temperature_section)?.text?.isNotEmpty() == true }
            page != null
        }
        // One more second of looper time lets posted work settle before the test starts clicking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return main to page!!
    }

    /**
     * Only the latest dialog is searched, and only while it is showing.
     */
    private fun latestDialogView(id: Int): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(id)

    @Test
    fun signInGivesGoldOnceADayAndTheDoubleAddsTheServersAmount() {
        val (main, page) = start()
        // Waits until double_point_secret is stored; by then the start-up sign-in has given 100
        // points.
        runUntil { MMKVUtil.get("double_point_secret", "") != "" }
        assertEquals(100L, user().point)

        // The sign entry: a reward video, then the server doubles the sign-in gold.
        main.showSignIn(true)
        // 100 points from the sign-in plus 100 from the double gives 200.
        runUntil { user().point == 200L }
        assertEquals(200L, user().point)
        runUntil { latestDialogView(R.id.tv_gold_num) != null }
        assertEquals("+0.01", (latestDialogView(R.id.tv_gold_num) as TextView).text.toString())
        assertTrue(TimeUtil.isToday(MMKVUtil.get("last_sign_in_time", 0L) as Long))
        // DoubleSignEvent hides the sign entry.
        assertEquals(View.GONE, main.findViewById<View>(R.id.fl_sign).visibility)

        // A second start the same day signs no more.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // A second MainActivity on the same day: looper time, a 300 ms real sleep for background
        // calls, then more looper time, after which the points must still be 200.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(200L, user().point)
        // The first page still carries the 330106 address after the second start.
        assertEquals(page.getAddress()!!.areaId, 330106)
    }

    @Test
    fun lifeIndexTaskGrantsItsGoldOnceAfterScrolling() {
        val (main, page) = start()
        runUntil { user().point == 100L }
        main.startNotificationTask(TaskCenterData.PointDailyTask(type = 5))
        assertNotNull(latestDialogView(R.id.tv_content) ?: ShadowDialog.getLatestDialog())

        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // setScrollState is private. scrollToPosition jumps without passing through the dragging
        // state, so the test sets DRAGGING and then IDLE itself to reach the scroll-state
        // listeners.
        val setState = RecyclerView::class.java.getDeclaredMethod("setScrollState", Int::class.javaPrimitiveType).apply { isAccessible = true }
        fun scrollToEnd() {
            // The last row; an empty adapter would give position -1.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            shadowOf(Looper.getMainLooper()).idle()
            setState.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING)
            setState.invoke(list, RecyclerView.SCROLL_STATE_IDLE)
        }
        scrollToEnd()
        // The task gold takes the points from 100 to 200, and the double at the next step takes
        // them to 300.
        runUntil { user().point == 200L }
        runUntil { latestDialogView(R.id.rl_start_double)?.visibility == View.VISIBLE }
        // The double: a reward video, then receiveDoublePoint.
        latestDialogView(R.id.rl_start_double)!!.performClick()
        runUntil { user().point == 300L }
        assertEquals(300L, user().point)

        // Scrolling again claims nothing more.
        scrollToEnd()
        // Two seconds of looper time give any second claim a chance to land before the balance is
        // checked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(300L, user().point)
    }

    @Test
    fun voiceForecastFetchesTheClipAndPlaysIt() {
        // Every media source reports a 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        val (_, page) = start()
        page.requireView().findViewById<View>(R.id.ivAudio).performClick()
        // The clip's file under the app's external Download directory.
        val file = File(RuntimeEnvironment.getApplication().getExternalFilesDir("/Download/")!!.path + "/audio/weatherforecast.mp3")
        // Waits for the file to exist and hold more than 44 bytes.
        runUntil { file.exists() && file.length() > 44 }
        assertTrue(page.mViewModel.currentText.startsWith("鸿运天气预报，为您播报，今天天气"))
        // The saved bytes must equal WeatherRoutes.speech for the exact text the view model built.
        assertTrue(file.readBytes().contentEquals(WeatherRoutes.speech(page.mViewModel.currentText)))

        // soundPool is private, so reflection reads it.
        val pool = NewWeatherFragment::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(page) as SoundPool
        // The shadow pool never finishes loading by itself; the test reports both loads as
        // successful, after which the clip's path counts as played.
        shadowOf(pool).notifyResourceLoaded(R.raw.weatherbeijingmusic, true)
        shadowOf(pool).notifyPathLoaded(file.path, true)
        assertTrue(shadowOf(pool).wasPathPlayed(file.path))
        // loading stays true while the forecast plays.
        assertTrue(page.mViewModel.loading.value == true)

        // A second tap stops it.
        page.requireView().findViewById<View>(R.id.ivAudio).performClick()
        assertFalse(page.mViewModel.loading.value == true)
    }

    @Test
    fun aTrialHidesTheAdRowsUntilItsExpiry() {
        val (main, page) = start()
        val ads = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        fun adRow(): View? = ads.findViewById(R.id.ll_ad_content)
        // Brings row 1 into view so the ad row is attached and findViewById can reach it.
        ads.scrollToPosition(1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val ad = adRow()!!
        assertEquals(View.VISIBLE, ad.visibility)
        // Tapping iv_vip starts the trial member, which hides the ad row it just found.
        main.findViewById<View>(R.id.iv_vip).performClick()
        runUntil { LoginManager.isTemporaryMember() }
        assertTrue(LoginManager.getMemberExperienceTime() > 0)
        assertEquals(View.GONE, ad.visibility)

        // Two hours later the trial ends, the ad rows come back and the VIP offer shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(121))
        assertEquals(0L, LoginManager.getMemberExperienceTime())
        assertEquals(View.VISIBLE, ad.visibility)
        assertNotNull(latestDialogView(R.id.btn_open_vip))
    }

    @Test
    fun shareOpensShareActivityWithThePageImage() {
        val (main, _) = start()
        // The title bar's share button (the pages have a hidden one of the other home version).
        main.findViewById<View>(R.id.toolbar).findViewById<View>(R.id.iv_share).performClick()
        // peek does not consume the intent, so nextStartedActivity on the next line still gets it.
        runUntil { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, intent.component!!.className)
        // The page image is held in ShareHelper.bitmap before ShareActivity starts; the share
        // screen built from the intent must show a drawable and stay open.
        assertNotNull(ShareHelper.bitmap)
        val share = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        assertNotNull(share.findViewById<android.widget.ImageView>(R.id.iv_share_image).drawable)
        assertFalse(share.isFinishing)
    }

    @Test
    fun drawLotsOpensSmartLotAfterTheVideo() {
        val (main, page) = start()
        page.requireView().findViewById<View>(R.id.ll_draw_lots).performClick()
        runUntil { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals("com.jallenia.weather.ui.calendar.activity.SmartLotActivity", intent.component!!.className)
        // The SmartLot intent carries signOffDelay set to true.
        assertTrue(intent.getBooleanExtra("signOffDelay", false))
    }
}
