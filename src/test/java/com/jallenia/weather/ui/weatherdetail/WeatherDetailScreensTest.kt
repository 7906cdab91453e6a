/*
 * Robolectric tests that start the main screen with a fixed location and a local stub server, wait
 * until the home page for area 330106 has its weather, and then open each detail screen through
 * the home page's adapter or view model. Each test captures the intent the main screen starts and
 * builds that activity from it. It then polls until the activity's views are filled and checks
 * them against the weather the app cached for the area, or against fixed counts and texts. All
 * waiting goes through runUntil, which advances the main looper step by step, and the location
 * property set before each test is cleared after it.
 */
package com.jallenia.weather.ui.weatherdetail

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jallenia.base.constants.AdConstants
import com.jallenia.base.data.bean.HomeWeatherTotalData
import com.jallenia.base.util.CacheUtil
import com.jallenia.lucky.R
import com.jallenia.weather.allowLocationAfterFirstLoad
import com.jallenia.weather.ui.main.MainActivity
import com.jallenia.weather.ui.weather.adapter.HomeWeatherAdapter
import com.jallenia.weather.ui.weather.fragment.HomeContainerFragment
import com.jallenia.weather.ui.weather.fragment.NewWeatherFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ServerState
import server.StubServer
import unnamed.SdkGate
import java.time.Duration

/** The five detail screens, opened from the home list of the located city with the adapter's intents. */
@RunWith(RobolectricTestRunner::class)
class WeatherDetailScreensTest {
    @Before
    fun setUp() {
        StubServer.start()
        ServerState.reset()
        // Cleared before each test and again after every requested screen in open, so each detail
        // screen starts with the flag false.
        AdConstants.nextActivityAdShow = false
        SdkGate.instance.agree()
        // The location client stub reads this property as lon,lat and posts it as the fix; without
        // it the stub reports a location error, so it must be set before main() starts locating.
        System.setProperty("location", "120.15,30.28")
    }

    @After
    fun tearDown() { System.clearProperty("location") }

    private fun runUntil(done: () -> Boolean) {
        // Gives up without failing after 20 s of wall-clock time; the caller's next assertion or
        // !! then reports the failure.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            // Advances the main looper by 200 ms of virtual time so posted and delayed tasks run;
            // the real 20 ms sleep gives other threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    /**
     * Parses the JSON the app stored under the area id as a string key (330106 gives "330106");
     * the tests use it as the expected values.
     */
    private fun cached(areaId: Int): HomeWeatherTotalData =
        Gson().fromJson(CacheUtil.getSharedPreferences(areaId.toString()), HomeWeatherTotalData::class.java)

    /** The home list's adapter for the page of [areaId], once that place's weather has loaded (page 0 is re-addressed by the fix). */
    private fun homeAdapter(main: MainActivity, areaId: Int): HomeWeatherAdapter {
        var adapter: HomeWeatherAdapter? = null
        runUntil {
            val home = main.supportFragmentManager.findFragmentByTag("tab0") as HomeContainerFragment?
            val page = home?.childFragmentManager?.fragments?.filterIsInstance<NewWeatherFragment>()
                ?.firstOrNull { it.getAddress()?.areaId == areaId && it.view != null }
            adapter = page?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter as HomeWeatherAdapter?
            adapter?.getWeatherTotalData()?.let { it.weatherHomeBean != null && it.selectPlace.areaId == areaId } == true
        }
        // On timeout this is the last adapter seen, which may not be loaded, or a
        // NullPointerException if none was found.
        return adapter!!
    }

    /** Runs [open] on the home list and starts the screen it asked for, with that intent. */
    private fun <T : Activity> open(main: MainActivity, cls: Class<T>, open: () -> Unit): T {
        open()
        var intent: Intent? = null
        // nextStartedActivity removes each intent it returns, so intents for other classes seen
        // while polling are dropped.
        runUntil { shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == cls.name }?.also { intent = it } != null }
        AdConstants.nextActivityAdShow = false
        // Robolectric does not start the requested activity itself, so it is built from the
        // captured intent and taken through create, start and resume by setup().
        return Robolectric.buildActivity(cls, intent!!).setup().get()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { allowLocationAfterFirstLoad(it) }

    @Test
    fun weatherDetailShowsTheSameNowAsTheHomeCard() {
        val main = main()
        val adapter = homeAdapter(main, 330106)
        val screen = open(main, com.jallenia.weather.ui.weatherdetail.activity.WeatherDetailActivity::class.java) { adapter.openWeatherDetail() }
        runUntil { text(screen, R.id.tv_temperature).isNotEmpty() && text(screen, R.id.tv_rain_desc).isNotEmpty() }
        assertEquals("西湖区", text(screen, com.jallenia.base.R.id.tvTitle))
        // Example: a cached temperature of "21" must show as "21°".
        assertEquals(cached(330106).weatherHomeBean.realtimeData.temperature + "°", text(screen, R.id.tv_temperature))
    }

    @Test
    fun airQualityShowsTodaysAqiAndTwoCitiesDiffer() {
        val main = main()
        val adapter = homeAdapter(main, 330106)
        val screen = open(main, com.jallenia.weather.ui.weatherdetail.activity.AirQualityActivity::class.java) { adapter.openAirQuality() }
        runUntil { text(screen, R.id.tv_aqi).isNotEmpty() && screen.findViewById<RecyclerView>(R.id.rv_hour_air_quality).adapter!!.itemCount > 0 }
        val realtime = cached(330106).weatherHomeBean.realtimeData
        assertEquals(realtime.aqi.toString(), text(screen, R.id.tv_aqi))
        assertEquals(24, screen.findViewById<RecyclerView>(R.id.rv_hour_air_quality).adapter!!.itemCount)
        assertEquals(16, screen.findViewById<RecyclerView>(R.id.rv_day_weather).adapter!!.itemCount)

        // The other city's page gives its own numbers.
        val other = Robolectric.buildActivity(com.jallenia.weather.ui.weatherdetail.activity.AirQualityActivity::class.java,
            Intent(main, com.jallenia.weather.ui.weatherdetail.activity.AirQualityActivity::class.java)
                .putExtra("city", "哈尔滨市").putExtra("code", 230100).putExtra("lon", "126.642464").putExtra("lat", "45.756967")).setup().get()
        // This screen is built straight from an intent carrying the other city's extras, not from
        // the home list, and counts as ready once its PM2.5 text is set.
        runUntil { text(other, R.id.tv_pm25).isNotEmpty() }
        // Only the joined O3, NO2 and SO2 texts are compared, so the check passes when any one of
        // them differs.
        assertNotEquals(text(screen, R.id.tv_o3) + text(screen, R.id.tv_no2) + text(screen, R.id.tv_so2),
            text(other, R.id.tv_o3) + text(other, R.id.tv_no2) + text(other, R.id.tv_so2))
    }

    @Test
    fun lifeDetailShowsTheHomeCardsLevel() {
        val main = main()
        val adapter = homeAdapter(main, 330106)
        // The first life index of the cached realtime data: its umengKey picks the screen, and its
        // level and name are the expected texts.
        val life = cached(330106).weatherHomeBean.realtimeData.lifeList.first()
        val screen = open(main, com.jallenia.weather.ui.weatherdetail.activity.LifeDetailActivity::class.java) { adapter.openLifeDetail(life.umengKey) }
        runUntil { text(screen, R.id.tv_life_level).isNotEmpty() }
        assertEquals(life.level, text(screen, R.id.tv_life_level))
        assertEquals("${life.name}指数", text(screen, R.id.tv_life_name))
        assertEquals(5, screen.findViewById<RecyclerView>(R.id.rv_life_day).adapter!!.itemCount)
    }

    @Test
    fun fortyWeatherListsFortyDaysStartingWithTheHomeToday() {
        val main = main()
        val adapter = homeAdapter(main, 330106)
        // This screen is opened through the page's view model, not the adapter; first throws if no
        // page has this area, which homeAdapter waited for above.
        val page = (main.supportFragmentManager.findFragmentByTag("tab0") as HomeContainerFragment).childFragmentManager.fragments
            .filterIsInstance<NewWeatherFragment>().first { it.getAddress()?.areaId == 330106 }
        val screen = open(main, com.jallenia.weather.ui.weatherdetail.activity.FortyWeatherActivity::class.java) { page.mViewModel.gotoFortyWeather(main) }
        runUntil { screen.findViewById<RecyclerView>(R.id.rv_forty_weather).adapter!!.itemCount > 0 }
        assertEquals(40, screen.findViewById<RecyclerView>(R.id.rv_forty_weather).adapter!!.itemCount)
        // Index 1 of the home daily list is taken as today and must match the first of the 40
        // rows.
        val today = adapter.getWeatherTotalData()!!.weatherHomeBean!!.weatherDailyList[1]
        val rv = screen.findViewById<RecyclerView>(R.id.rv_forty_weather)
        // Without a measure and layout the RecyclerView has no view holders, so
        // findViewHolderForAdapterPosition would return null; 1080 by 1920 is just a size large
        // enough for the first row.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        // Example: a minimum of 12 and a maximum of 20 give "12/20°".
        assertEquals("${today.minTemperature}/${today.maxTemperature}°",
            rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_forty_temp).text.toString())
    }

    @Test
    fun weatherWarningListsTheAlertsOrSaysThereAreNone() {
        val main = main()
        val adapter = homeAdapter(main, 330106)
        val screen = open(main, com.jallenia.weather.ui.weatherdetail.activity.WeatherWarningActivity::class.java) { adapter.openWeatherWarning() }
        val alert = cached(330106).weatherHomeBean.realtimeData.alertShortTitle
        val rv = screen.findViewById<RecyclerView>(R.id.rv_warning)
        // Waits for either outcome, because the area may have no alert.
        runUntil { rv.adapter!!.itemCount > 0 || text(screen, R.id.tv_warning_empty).isNotEmpty() }
        // An empty cached alertShortTitle means no alert and the fixed empty text; otherwise the
        // first row's title must equal that short title.
        if (alert.isEmpty()) assertEquals("当前没有生效的预警", text(screen, R.id.tv_warning_empty))
        else {
            rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
            assertEquals(alert, rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_warning_title).text.toString())
        }
        // The title check holds in both branches.
        assertTrue(text(screen, com.jallenia.base.R.id.tvTitle).endsWith("天气预警"))
    }
}
