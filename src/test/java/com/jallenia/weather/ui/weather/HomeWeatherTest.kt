/*
 * Checks MainActivity's home tab against StubServer: a weather page per place, the toolbar title,
 * the weather cache, refresh, and the location failure dialog. setUp resets the server, clears
 * "location" so each test sets its own and agrees through SdkGate, but logs in no user; tearDown
 * clears the location and the refused routes. Expected temperature texts are computed with
 * WeatherRoutes.day for the same place and date, and cached data is read back through CacheUtil
 * under the area id. Most tests call allowLocationAfterFirstLoad and then wait with showsXihu
 * until page 330106 shows its own place and weather.
 */
package com.jallenia.weather.ui.weather

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.jallenia.ad.SQAdManager
import com.jallenia.base.constants.AdConstants
import com.jallenia.base.data.bean.HomeWeatherTotalData
import com.jallenia.base.data.bean.MyAddressBean
import com.jallenia.base.util.CacheUtil
import com.jallenia.lucky.R
import com.jallenia.weather.manager.LocalPlaceManager
import com.jallenia.weather.allowLocationAfterFirstLoad
import com.jallenia.weather.runUntil
import com.jallenia.weather.ui.main.MainActivity
import com.jallenia.weather.ui.weather.fragment.HomeContainerFragment
import com.jallenia.weather.ui.weather.fragment.NewWeatherFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import unnamed.SdkGate
import java.time.Duration
import java.time.LocalDate

/** The home tab as MainActivity hosts it: located city page, saved cities, weather list, refresh, location failure. */
@RunWith(RobolectricTestRunner::class)
class HomeWeatherTest {
    @Before
    fun setUp() {
        StubServer.start()
        ServerState.reset()
        AdConstants.nextActivityAdShow = false
        System.clearProperty("location")
        // A user who accepted the agreement at the splash; they allow location when the home asks.
        SdkGate.instance.agree()
    }

    @After
    fun tearDown() {
        System.clearProperty("location")
        StubServer.refuse = emptySet()
    }

    /**
     * Cast fails if tab0 is missing or of another type.
     */
    private fun home(main: MainActivity) = main.supportFragmentManager.findFragmentByTag("tab0") as HomeContainerFragment

    /**
     * Only pages that already have a view count, so one not yet created gives null.
     */
    private fun page(main: MainActivity, areaId: Int): NewWeatherFragment? =
        home(main).childFragmentManager.fragments.filterIsInstance<NewWeatherFragment>()
            .firstOrNull { it.getAddress()?.areaId == areaId && it.view != null }

    /** The home title (the pages have their own tv_city). */
    private fun title(main: MainActivity): String =
        home(main).requireView().findViewById<android.view.View>(R.id.toolbar).findViewById<TextView>(R.id.tv_city).text.toString()

    private fun text(fragment: NewWeatherFragment?, id: Int): String =
        fragment?.view?.findViewById<TextView>(id)?.text?.toString() ?: ""

    /**
     * Stored under the area id as a string and parsed with Gson; null when nothing is stored.
     */
    private fun cached(areaId: Int): HomeWeatherTotalData? =
        CacheUtil.getSharedPreferences(areaId.toString())?.let { Gson().fromJson(it, HomeWeatherTotalData::class.java) }

    private fun todaySection(areaId: Int, lon: Double, lat: Double, date: LocalDate = LocalDate.now()): String {
        val day = WeatherRoutes.day(WeatherRoutes.Place(areaId, lon, lat), date)
        // A day with min 18 and max 25 gives "18/25°C"; min and max both 20 give "20°C".
        return if (day.min == day.max) "${day.max}°C" else "${day.min}/${day.max}°C"
    }

    /** The page of 西湖区 shows its own weather: the fix re-addresses page 0 after the Beijing default has loaded. */
    private fun showsXihu(main: MainActivity): Boolean = page(main, 330106)?.let {
        // Both the view model's place and the shown temperature section must match, not only the
        // page's address.
        it.mViewModel.weatherLiveData.value?.selectPlace?.areaId == 330106 && text(it, R.id.tv_temperature_section) == todaySection(330106, 120.147376, 30.272934)
    } == true

    @Test
    fun locatedPlaceIsPageZeroWithItsWeather() {
        System.setProperty("location", "120.15,30.28")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        allowLocationAfterFirstLoad(main)
        // 西湖区 is the nearest place in the places table.
        runUntil { showsXihu(main) }
        assertEquals("西湖区", title(main))
        // The located address also lands in LocalPlaceManager, with its parent city's name.
        assertEquals(330106, LocalPlaceManager.getLocationAddress().areaId)
        assertEquals("杭州市", LocalPlaceManager.getLocationAddress().parentName)
        val page = page(main, 330106)
        assertEquals(todaySection(330106, 120.147376, 30.272934), text(page, R.id.tv_temperature_section))
        assertEquals(cached(330106)!!.weatherHomeBean.realtimeData.temperature, text(page, R.id.tv_temperature))
        // Lets pending page changes settle before the pager is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The located place replaces the Beijing default: one page.
        assertEquals(0, main.findViewById<ViewPager2>(R.id.view_pager).currentItem)
        assertEquals(1, main.findViewById<ViewPager2>(R.id.view_pager).adapter!!.itemCount)
    }

    @Test
    fun aSecondSavedCityIsTheNextPageWithOtherWeather() {
        System.setProperty("location", "120.15,30.28")
        // Shanghai is saved before the activity is built, so it loads as the page after the
        // located one.
        LocalPlaceManager.saveAddressList(Gson().toJson(listOf(MyAddressBean.ItemAddressBean(
            areaId = 310100, areaName = "上海市", areaLevel = 2, lon = "121.472644", lat = "31.231706"))))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        allowLocationAfterFirstLoad(main)
        runUntil { showsXihu(main) }
        val pager = main.findViewById<ViewPager2>(R.id.view_pager)
        assertEquals(2, pager.adapter!!.itemCount)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Switches to page 1, then waits for its temperature text and for the title to follow it.
        pager.currentItem = 1
        runUntil { text(page(main, 310100), R.id.tv_temperature_section).isNotEmpty() }
        runUntil { title(main) == "上海市" }
        assertEquals("上海市", title(main))
        assertEquals(310100, LocalPlaceManager.getSelectPlace())
        // Pairs of daily max temperature and morning sky code for each place; the two lists must
        // differ.
        val shanghai = cached(310100)!!.weatherHomeBean.weatherDailyList.map { it.maxTemperature to it.morningSkyconNum }
        val xihu = cached(330106)!!.weatherHomeBean.weatherDailyList.map { it.maxTemperature to it.morningSkyconNum }
        assertNotEquals(xihu, shanghai)
        assertEquals(todaySection(310100, 121.472644, 31.231706), text(page(main, 310100), R.id.tv_temperature_section))
    }

    @Test
    fun pullToRefreshLoadsAgainFromTheServer() {
        System.setProperty("location", "120.15,30.28")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        allowLocationAfterFirstLoad(main)
        runUntil { showsXihu(main) }
        // refreshTime of the first load, to tell the refreshed cache from it.
        val loaded = cached(330106)!!.refreshTime

        // The next day: the refresh asks the server again and shows that day's weather.
        val tomorrow = System.currentTimeMillis() + 24 * 3600_000L
        ServerState.clock = { tomorrow }
        val page = page(main, 330106)!!
        val refresh = page.view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // mListener is private; calling its onRefresh directly does what a pull gesture would,
        // without touch events.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Waits first for the cache to be rewritten, then for the page to show the next day's
        // values.
        runUntil { cached(330106)!!.refreshTime != loaded }
        runUntil { text(page, R.id.tv_temperature_section) == todaySection(330106, 120.147376, 30.272934, LocalDate.now().plusDays(1)) }
        assertEquals(todaySection(330106, 120.147376, 30.272934, LocalDate.now().plusDays(1)), text(page, R.id.tv_temperature_section))
        // The list holds the weather rows: top, hourly, 15-day, 40-day, life (ad rows only with ads on).
        assertTrue(page.view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount >= 5)
    }

    @Test
    fun withAdsOnTheListEndsWithTheNewsFeed() {
        System.setProperty("location", "120.15,30.28")
        // The ad switch is set for this test only, so the list gains its ad and news rows.
        SQAdManager.adSwitch = true
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        allowLocationAfterFirstLoad(main)
        runUntil { showsXihu(main) }
        val list = page(main, 330106)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Scrolls to the last row, then waits for the news container's first child to show its
        // heading text.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        runUntil { (list.findViewById<ViewGroup>(R.id.news)?.getChildAt(0) as? TextView)?.text == "资讯" }
        assertEquals("资讯", (list.findViewById<ViewGroup>(R.id.news).getChildAt(0) as TextView).text)
    }

    @Test
    fun aFailedWeatherCallIsNotCachedAsFresh() {
        StubServer.refuse = setOf("getHomeWeatherInfo")
        System.setProperty("location", "120.15,30.28")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        allowLocationAfterFirstLoad(main)
        // The page exists, but after two seconds nothing is cached for it because the weather call
        // was refused.
        runUntil { page(main, 330106) != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(cached(330106))

        // The next load of the page asks the server again instead of keeping the empty page.
        StubServer.refuse = emptySet()
        // Passing the page's own address back in starts its load again.
        page(main, 330106)!!.setAddress(page(main, 330106)!!.getAddress()!!)
        runUntil { cached(330106) != null }
        assertNotNull(cached(330106))
    }

    @Test
    fun withoutALocationTheFailureDialogShows() {
        // No location property is set here, so locating fails.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        allowLocationAfterFirstLoad(main)
        // The dialog is found by its tv_not_allow button and must also hold ivPermissionLocation.
        runUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_not_allow) != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.findViewById(R.id.ivPermissionLocation))
        // The home page falls back to Beijing, with the prompt to locate again.
        runUntil { title(main) == "北京市" }
        assertEquals("北京市", title(main))
    }
}
