/*
 * Drives the trend tab (tag tab1) of MainActivity against StubServer. setUp resets the server,
 * switches ads on, sets a fixed location, agrees through SdkGate and logs in. trend() waits until
 * the home city's weather is cached under "330106", switches to the trend tab and waits until the
 * tab shows today's range. Tests tap a day in the strip, the lunar card and the forty-day card,
 * and scroll for task gold, checking texts, started intents, the cache and the server user's
 * points.
 */
package com.jallenia.weather.ui.weather

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.ad.SQAdManager
import com.jallenia.base.constants.AdConstants
import com.jallenia.base.data.bean.TaskCenterData
import com.jallenia.base.util.CacheUtil
import com.jallenia.lucky.R
import com.jallenia.weather.allowLocationAfterFirstLoad
import com.jallenia.weather.runUntil
import com.jallenia.weather.ui.main.MainActivity
import com.jallenia.weather.ui.splash.SplashViewModel
import com.jallenia.weather.ui.weather.fragment.NewWeatherFragment
import com.jallenia.weather.ui.weather.fragment.WeatherLineFragment
import com.nlf.calendar.Lunar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ServerState
import server.StubServer
import server.WeatherRoutes
import unnamed.DateHelper
import unnamed.SdkGate
import java.time.Duration
import java.time.LocalDate
import java.util.Date

/** The 15-day trend tab as MainActivity hosts it. */
@RunWith(RobolectricTestRunner::class)
class WeatherLineTest {
    @Before
    fun setUp() {
        StubServer.start()
        ServerState.reset()
        AdConstants.nextActivityAdShow = false
        SQAdManager.adSwitch = true
        System.setProperty("location", "120.15,30.28")
        SdkGate.instance.agree()
        var done = false
        SplashViewModel().login({ done = true }, { done = true })
        runUntil { done }
    }

    @After
    fun tearDown() {
        System.clearProperty("location")
    }

    /**
     * The same place and coordinates as the located home page.
     */
    private val xihu = WeatherRoutes.Place(330106, 120.147376, 30.272934)

    /**
     * day is 1-based: range(1) is today and range(3) is two days later; min 18 and max 25 give
     * "18~25°".
     */
    private fun range(day: Int): String = WeatherRoutes.day(xihu, LocalDate.now().plusDays(day - 1L)).let { "${it.min}~${it.max}°" }

    /** MainActivity with the home city loaded, then the trend tab showing today. */
    private fun trend(): Pair<MainActivity, View> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        allowLocationAfterFirstLoad(main)
        // A cache entry for 330106 shows the home page has loaded before the tab switch.
        runUntil { CacheUtil.getSharedPreferences("330106") != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        main.showWeatherTrend()
        val view = main.supportFragmentManager.findFragmentByTag("tab1")!!.requireView()
        runUntil { view.findViewById<TextView>(R.id.tv_temperature).text.toString() == range(1) }
        return main to view
    }

    @Test
    fun theTrendTabShowsFifteenDaysAndATappedDay() {
        val (_, view) = trend()
        assertEquals("西湖区", view.findViewById<TextView>(R.id.tv_city).text.toString())
        val strip = view.findViewById<RecyclerView>(R.id.rv_recent15)
        // The strip holds 16 days.
        assertEquals(16, strip.adapter!!.itemCount)
        assertEquals(range(1), view.findViewById<TextView>(R.id.tv_temperature).text.toString())
        assertTrue(view.findViewById<TextView>(R.id.tv_sunrise_sunset).text.contains("/"))
        // The future-weather list holds 24 rows.
        assertEquals(24, view.findViewById<RecyclerView>(R.id.rv_future_weather).adapter!!.itemCount)

        // The lunar card follows the tapped day (its range may equal today's, so wait for both).
        val lunar = Lunar.fromDate(Date(System.currentTimeMillis() + 2 * 24 * 3600_000L))
        val lunarText = lunar.monthInChinese + "月" + lunar.dayInChinese
        // Waits until position 3 has an attached view holder before clicking it.
        runUntil { strip.findViewHolderForAdapterPosition(3) != null }
        strip.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        runUntil {
            view.findViewById<TextView>(R.id.tv_temperature).text.toString() == range(3) &&
                view.findViewById<TextView>(R.id.tv_lunar).text.toString() == lunarText
        }
        assertEquals(range(3), view.findViewById<TextView>(R.id.tv_temperature).text.toString())
        assertEquals(lunarText, view.findViewById<TextView>(R.id.tv_lunar).text.toString())
    }

    @Test
    fun theLunarCardOpensTheCalendarTab() {
        val (main, view) = trend()
        view.findViewById<View>(R.id.layout_calendar).performClick()
        assertTrue(main.findViewById<View>(R.id.tab_calendar).isSelected)
    }

    @Test
    fun theFortyDayCardAsksForAVideoOnceADay() {
        val (main, view) = trend()
        view.findViewById<View>(R.id.forty_trend).performClick()
        // The first open asks for a video; accepting it starts FortyWeatherActivity for 330106 and
        // stores today as last_forty_time.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_allow).performClick()
        runUntil { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals("com.jallenia.weather.ui.weatherdetail.activity.FortyWeatherActivity", intent.component!!.className)
        assertEquals(330106, intent.getIntExtra("code", 0))
        assertEquals(DateHelper.getToday(), CacheUtil.getSharedPreferences("last_forty_time"))

        // The same day it opens without the video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Clearing the shadow's dialog record makes the null check below prove that the second
        // click showed no dialog.
        ShadowDialog.reset()
        view.findViewById<View>(R.id.forty_trend).performClick()
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertEquals("com.jallenia.weather.ui.weatherdetail.activity.FortyWeatherActivity", shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun theTaskGoldComesOnceAndOnlyAtTheWeatherChangeSection() {
        val (main, view) = trend()
        val before = ServerState.users.values.single().point
        // A type 4 task with a total of 1; selecting the place shows a dialog.
        main.selectPlaceForTask("西湖区", 330106, "120.147376", "30.272934", TaskCenterData.PointDailyTask(type = 4, total = 1))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        val scroll = view.findViewById<NestedScrollView>(R.id.scroll_view)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // A small scroll, still above 天气变化: no gold.
        scroll.scrollTo(0, 5)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(before, ServerState.users.values.single().point)
        // The same threshold the grant waits for: the bottom of the viewport must reach 100 px
        // below the top of layout_future_weather, and a 5 px scroll does not.
        assertFalse(scroll.scrollY + scroll.height >= view.findViewById<View>(R.id.layout_future_weather).top + 100)

        scroll.scrollTo(0, 5000)
        // A 5000 px scroll passes the threshold and the server adds 100 points.
        runUntil { ServerState.users.values.single().point == before + 100 }
        assertEquals(before + 100, ServerState.users.values.single().point)
        // Scrolling back up and down again must not grant a second time.
        scroll.scrollTo(0, 0)
        scroll.scrollTo(0, 5000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(before + 100, ServerState.users.values.single().point)
    }
}
