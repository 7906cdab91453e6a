/*
 * Robolectric tests that drive the add-city and edit-city screens against an in-process stub
 * server. Each outcome is checked in two places: in LocalPlaceManager on the device and in
 * WeatherRoutes.savedCities on the server. setUp runs in a fixed order: start and reset the
 * server, clear the local places, subscribe this instance to EventBus, then register a tourist and
 * keep the single server user this creates. Tests launch activities and pump the main looper with
 * idle or runUntil while replies arrive, then read views, local state, captured LocationEvents and
 * the user's server fields.
 */
package com.jallenia.weather.ui.city

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.jallenia.base.constants.AdConstants
import com.jallenia.base.data.model.Place
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi
import com.jallenia.base.manager.LoginManager
import com.jallenia.lucky.R
import com.jallenia.weather.manager.LocalPlaceManager
import com.jallenia.weather.runUntil
import com.jallenia.weather.ui.city.activity.AddCityActivity
import com.jallenia.weather.ui.city.activity.EditCityActivity
import com.jallenia.weather.ui.city.activity.SecondaryCityActivity
import com.jallenia.weather.ui.city.adapter.SelectHotPlaceAdapter
import com.jallenia.weather.ui.main.MainActivity
import com.jallenia.weather.ui.weather.fragment.HomeContainerFragment
import com.jallenia.weather.ui.weather.fragment.NewWeatherFragment
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ServerState
import server.StubServer
import server.User
import server.WeatherRoutes
import unnamed.LocationEvent
import java.time.Duration

/** Add city (search, province → secondary list, locate, start mode) and edit cities (weather, delete, push, order). */
@RunWith(RobolectricTestRunner::class)
class CityManageTest {
    /**
     * Every LocationEvent posted while this instance is registered; tests look for one with a null
     * location and reset false after an add, or one with reset true after a delete.
     */
    private val events = ArrayList<LocationEvent>()
    /**
     * The one server-side account made in setUp; tests read its id and chooseCityId straight from
     * server memory.
     */
    private lateinit var user: User

    @Subscribe
    fun onEvent(e: LocationEvent) { events.add(e) }

    @Before
    fun setUp() {
        StubServer.start()
        // Reset comes before the tourist registration: the single() call below needs exactly one
        // user, and a user left from an earlier test would make it throw.
        ServerState.reset()
        AdConstants.nextActivityAdShow = false
        // Both local stores start empty, so a test that needs saved cities writes its own JSON
        // list before launching a screen.
        LocalPlaceManager.saveAddressList("")
        LocalPlaceManager.saveLocationAddress(null)
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // runBlocking waits for the call; if the server refuses, the cast to Result.Success throws
        // and setup fails before the test body runs.
        val info = runBlocking { execute { getApi().doRegisterTourist(hashMapOf("deviceId" to "city-test")) } }
        LoginManager.setLoginInfo((info as Result.Success).data)
        user = ServerState.users.values.single()
    }

    @After
    fun tearDown() {
        // Only the locating test sets this property; clearing it keeps its fixed coordinates out
        // of later tests in the same JVM.
        System.clearProperty("location")
    }

    /**
     * The server's saved city ids for this user, in stored order, or an empty list if none are
     * saved; areaId goes through Number so any boxed numeric type converts to Int.
     */
    private fun serverCities() = WeatherRoutes.savedCities[user.id].orEmpty().map { (it["areaId"] as Number).toInt() }

    private fun idle() {
        // Five rounds of 200 ms looper time give one simulated second, and the 20 ms real sleeps
        // let work off the main thread post its results between rounds.
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(20) }
    }

    private fun clickRow(rv: RecyclerView, i: Int) {
        // Robolectric does not lay views out by itself; measuring and laying out a 1080 by 2000
        // box binds the visible rows. A row outside that box gives null, and the !! then throws.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 2000)
        rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }

    @Test
    fun searchHangzhouAddsItAndReturnsHome() {
        val act = Robolectric.buildActivity(AddCityActivity::class.java, Intent()).setup().get()
        idle()
        act.findViewById<EditText>(R.id.et_place).setText("杭州")
        idle()
        val rv = act.findViewById<RecyclerView>(R.id.rv_search_place)
        assertEquals(1, rv.adapter!!.itemCount)
        clickRow(rv, 0)
        // The tap adds the city asynchronously; the assertions below only hold once the activity
        // has finished.
        runUntil { act.isFinishing }
        assertEquals(listOf(330100), LocalPlaceManager.getAddressList().map { it.areaId })
        assertEquals(listOf(330100), serverCities())
        assertEquals(330100, LocalPlaceManager.getSelectPlace())
        assertTrue(events.any { it.location == null && !it.reset })
        assertEquals(MainActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        assertTrue(act.isFinishing)
    }

    @Test
    fun provinceOpensSecondaryListAndAddingTwiceIsRefused() {
        // 杭州市 is saved before launch so the hot list finds it already added.
        LocalPlaceManager.saveAddressList("""[{"areaId":330100,"areaName":"杭州市"}]""")
        val act = Robolectric.buildActivity(AddCityActivity::class.java, Intent()).setup().get()
        idle()
        val rv = act.findViewById<RecyclerView>(R.id.rv_place)
        clickRow(rv, 0) // 北京市 (province) has children
        // The grid's rows stand 12dp apart.
        val row = { i: Int -> rv.findViewHolderForAdapterPosition(i)!!.itemView }
        // Position 4 is measured against position 0, so this expects four items per row, with item
        // 4 starting the second row.
        assertEquals(act.resources.getDimensionPixelSize(R.dimen.dp12), row(4).top - row(0).bottom)
        idle()
        val next = shadowOf(act).nextStartedActivity
        assertEquals(SecondaryCityActivity::class.java.name, next.component!!.className)
        assertEquals(110000, (next.getSerializableExtra("place") as Place).id)
        // The hot list marks an added city and refuses it again.
        val hot = act.findViewById<RecyclerView>(R.id.rv_hot_place)
        clickRow(hot, 0)
        // Finds 杭州市 by id rather than by position, so a change in the hot list's order does not
        // break the check.
        val hangzhou = (0 until hot.adapter!!.itemCount).first { (hot.adapter as com.jallenia.weather.ui.city.adapter.SelectHotPlaceAdapter).data[it].id == 330100 }
        assertTrue((hot.adapter as com.jallenia.weather.ui.city.adapter.SelectHotPlaceAdapter).data[hangzhou].isSelect)
    }

    @Test
    fun startModeShowsTheLoadingFirstAndBackPicksTheFirstHotCity() {
        // With is_from_splash true, a back press saves the first hot city and opens MainActivity
        // with first_into_add_city, as asserted below.
        val act = Robolectric.buildActivity(AddCityActivity::class.java, Intent().putExtra("is_from_splash", true)).setup().get()
        // Ads are off here: the interstitial closes at once and the list shows.
        runUntil { act.findViewById<View>(R.id.ll_content).visibility == View.VISIBLE }
        assertEquals(View.GONE, act.findViewById<View>(R.id.cl_loading).visibility)
        act.onBackPressed()
        runUntil { act.isFinishing }
        // The adapter keeps its data after the finish, so the expected id comes from the same hot
        // list the screen used.
        val first = (act.findViewById<RecyclerView>(R.id.rv_hot_place).adapter as SelectHotPlaceAdapter).data[0].id
        assertEquals(listOf(first), LocalPlaceManager.getAddressList().map { it.areaId })
        val next = shadowOf(act).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("first_into_add_city", false))
    }

    @Test
    fun locatingFromAddCityPutsTheNearestPlaceFirstOnTheHome() {
        LocalPlaceManager.saveAddressList("""[{"areaId":310100,"areaName":"上海市","areaLevel":2,"lon":"121.47","lat":"31.23"}]""")
        LocalPlaceManager.setSelectPlace(310100)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.findViewById<ViewPager2>(R.id.view_pager)
        runUntil { pager.adapter?.itemCount == 1 }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // Longitude then latitude, the same order as the lon and lat fields in the saved JSON;
        // tearDown clears it.
        System.setProperty("location", "120.15,30.28")
        val act = Robolectric.buildActivity(AddCityActivity::class.java, Intent()).setup().get()
        act.findViewById<View>(R.id.ll_location).performClick()
        runUntil { act.isFinishing }
        assertEquals(330106, LocalPlaceManager.getLocationAddress().areaId)
        // The home built earlier grows from one page to two without being relaunched.
        runUntil { pager.adapter!!.itemCount == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val pages = (pager.adapter as unnamed.HomePageAdapter).fragments
            .map { (it.arguments!!.getSerializable("address") as com.jallenia.base.data.bean.MyAddressBean.ItemAddressBean).areaId }
        // The located place comes first, then the saved city, and the pager stays on page 0, the
        // located one.
        assertEquals(listOf(330106, 310100), pages)
        assertEquals(0, pager.currentItem)
        val home = main.supportFragmentManager.findFragmentByTag("tab0") as HomeContainerFragment
        assertEquals(LocalPlaceManager.getLocationAddress().areaName,
            home.requireView().findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.tv_city).text.toString())
    }

    @Test
    fun editListShowsTodaysWeatherThenDeletesPushesAndKeepsADraggedOrder() {
        LocalPlaceManager.saveAddressList("""[{"areaId":330100,"areaName":"杭州市","areaLevel":2,"lon":"120.15","lat":"30.28"},""" +
            """{"areaId":110100,"areaName":"北京市","areaLevel":2,"lon":"116.40","lat":"39.90"},""" +
            """{"areaId":310100,"areaName":"上海市","areaLevel":2,"lon":"121.47","lat":"31.23"}]""")
        val act = Robolectric.buildActivity(EditCityActivity::class.java, Intent()).setup().get()
        val rv = act.findViewById<RecyclerView>(R.id.recyclerView)
        // Position 0 is the header (located city); the first saved city is at adapter position 1.
        fun row(i: Int): RecyclerView.ViewHolder { rv.measure(0, 0); rv.layout(0, 0, 1080, 2000); return rv.findViewHolderForAdapterPosition(i)!! }
        fun temperature(i: Int) = row(i).itemView.findViewById<TextView>(R.id.tv_temperature).text.toString()
        // The expected range is built from WeatherRoutes.day for the same place and the server's
        // date, so a min of 5 and a max of 12 must show as "5°~12°".
        val today = WeatherRoutes.day(WeatherRoutes.Place(330100, 120.15, 30.28), java.time.LocalDate.parse(ServerState.today()))
        runUntil { temperature(1) == "${today.min}°~${today.max}°" }
        assertEquals("${today.min}°~${today.max}°", temperature(1))

        // The first tap on 编辑 switches edit mode on (the mend: the value starts false, not unset).
        val edit = act.findViewById<TextView>(com.jallenia.base.R.id.tvRight)
        edit.performClick()
        idle()
        assertEquals("完成", edit.text.toString())
        // Row 1 is 杭州市; deleting it leaves 北京市 then 上海市, on the server and on the device.
        row(1).itemView.findViewById<View>(R.id.iv_del_city).performClick()
        runUntil { serverCities() == listOf(110100, 310100) }
        assertEquals(listOf(110100, 310100), LocalPlaceManager.getAddressList().map { it.areaId })
        assertEquals(listOf(110100, 310100), serverCities())
        assertTrue(events.any { it.reset })

        // The push toggle: the server takes 北京市 as the push city, then the row shows it.
        row(1).itemView.findViewById<View>(R.id.tv_notice).performClick()
        // After the delete, row 1 is 北京市, so the push toggle targets 110100; the device's push
        // place and the server user's chooseCityId must both hold it.
        runUntil { LocalPlaceManager.getPushPlace() == 110100 }
        assertEquals(110100, user.chooseCityId)
        idle()
        assertEquals(View.VISIBLE, row(1).itemView.findViewById<View>(R.id.tv_push).visibility)

        // Dragging 上海市 above 北京市: the order is kept on the device and on the server.
        val drag = (rv.adapter as com.jallenia.weather.ui.city.adapter.SelectWeatherAdapter).draggableModule
        // Drives the drag callbacks directly: start on row 2 (上海市), move over row 1 (北京市) and end
        // there, which swaps the two.
        drag.onItemDragStart(row(2))
        drag.onItemDragMoving(row(2), row(1))
        drag.onItemDragEnd(row(1))
        runUntil { serverCities() == listOf(310100, 110100) }
        assertEquals(listOf(310100, 110100), serverCities())
        assertEquals(listOf(310100, 110100), LocalPlaceManager.getAddressList().map { it.areaId })
    }
}
