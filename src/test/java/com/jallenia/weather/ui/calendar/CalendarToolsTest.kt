/*
 * Tests the calendar's tools with Robolectric and StubServer: the dream dictionary screens and
 * JiemengHelper queries, the daily smart lot, the yi/ji search with its weekend filter, and the
 * compass. Tests that start from the tab use calendarTab, which logs in a tourist, waits for the
 * almanac, and returns MainActivity with the fragment. Each following screen is built from the
 * Intent the previous one started, so extras pass as the app sends them. Expected almanac values
 * come from the lunar library or from CalendarRoutes called directly.
 */
package com.jallenia.weather.ui.calendar

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.base.constants.AdConstants
import com.jallenia.base.data.bean.YiJiDetailBean
import com.jallenia.lucky.R
import com.jallenia.weather.ui.calendar.activity.JiemengActivity
import com.jallenia.weather.ui.calendar.activity.JiemengDetailActivity
import com.jallenia.weather.ui.calendar.activity.NewCompassActivity
import com.jallenia.weather.ui.calendar.activity.ShouldAvoidDetailsActivity
import com.jallenia.weather.ui.calendar.activity.SmartLotActivity
import com.jallenia.weather.ui.calendar.activity.TabooActivity
import com.jallenia.weather.ui.calendar.db.helper.JiemengHelper
import com.jallenia.weather.ui.calendar.fragment.CalendarFragment
import com.jallenia.weather.ui.main.MainActivity
import com.jallenia.weather.ui.splash.SplashViewModel
import com.nlf.calendar.Solar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import server.ApiError
import server.CalendarRoutes
import server.ServerState
import server.StubServer
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate

/** The calendar's tools: dream dictionary, smart lot, yi/ji search, compass. */
@RunWith(RobolectricTestRunner::class)
class CalendarToolsTest {
    /**
     * No login happens here; only the tests that open the tab log in, through calendarTab.
     */
    @Before
    fun start() {
        StubServer.start()
        ServerState.reset()
        AdConstants.nextActivityAdShow = false
    }

    /**
     * Advances the main looper in 200 ms steps of virtual time until done holds or 15 s of wall
     * time pass, then asserts done a final time.
     */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    /**
     * The activity is returned for reading started intents, and the fragment for its bindings;
     * lunarInfo being set shows the tab has loaded.
     */
    private fun calendarTab(): Pair<MainActivity, CalendarFragment> {
        var ok = false
        SplashViewModel().login({ ok = true }, {})
        runUntil { ok }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tab = main.selectTab(MainActivity.TAB_CALENDAR) as CalendarFragment
        runUntil { tab.mViewModel.lunarInfo.value != null }
        return main to tab
    }

    /**
     * Lays the list out again for each item so every position has a holder, using a 10000 px
     * height for these short lists; a position without a holder fails on !!.
     */
    private fun texts(list: RecyclerView, id: Int) = (0 until list.adapter!!.itemCount).map {
        list.measure(0, 0); list.layout(0, 0, 1000, 10000)
        list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(id).text.toString()
    }

    @Test
    fun dreamKeywordOpensItsInterpretationAndSearchFindsSnakes() {
        val (main, tab) = calendarTab()
        val card = tab.mDataBinding.clJiemeng.rvJiemengKeyword
        card.measure(0, 0); card.layout(0, 0, 1000, 1000)
        // The first keyword carries jiemengId 1, and the detail screen built from that Intent
        // loads and shows that entry.
        card.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(JiemengDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra("jiemengId", 0))
        val detail = Robolectric.buildActivity(JiemengDetailActivity::class.java, intent).setup().get()
        runUntil { detail.findViewById<TextView>(R.id.tv_keyword_name).text.toString() == "梦见母亲" }
        assertTrue(detail.findViewById<TextView>(R.id.tv_keyword_content).text.startsWith("梦见母亲"))

        tab.mDataBinding.clJiemeng.tvJiemengMore.performClick()
        val screen = Robolectric.buildActivity(JiemengActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // rv_class filling up shows that the dictionary has loaded before the group count and
        // search are checked.
        runUntil { (screen.findViewById<RecyclerView>(R.id.rv_class).adapter?.itemCount ?: 0) > 0 }
        assertEquals(5, screen.findViewById<RecyclerView>(R.id.rv_group).adapter!!.itemCount)
        screen.findViewById<TextView>(R.id.et_search).text = "蛇"
        // The search returns these three names in this order, and the browse section is hidden
        // while results show.
        screen.findViewById<View>(R.id.tv_search).performClick()
        val results = screen.findViewById<RecyclerView>(R.id.rv_search)
        runUntil { (results.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("蛇", "白蛇", "蛇咬人"), texts(results, R.id.tv_search_name))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_browse).visibility)
    }

    @Test
    fun dictionaryQueriesTakeTheirValuesAsParameters() = runBlocking {
        // The second argument narrows the matches: with 3 one name remains, with 4 the query that
        // found three names on the screen finds none.
        assertEquals(listOf("蛇咬人"), JiemengHelper.searchKeywords("咬", 3).map { it.name })
        assertEquals(emptyList<String>(), JiemengHelper.searchKeywords("蛇", 4).map { it.name })
        // A quote in the search text is data, not SQL.
        assertEquals(0, JiemengHelper.searchKeywords("' OR 1=1 --", null).size)
        // getKeywordsPaged(8, 4) yields ids 9–12, skipping 8 rows and taking 4;
        // getKeywordsInRange(4, 6) includes both ends.
        assertEquals((9..12).toList(), JiemengHelper.getKeywordsPaged(8, 4).map { it.id })
        assertEquals(listOf(4, 5, 6), JiemengHelper.getKeywordsInRange(4, 6).map { it.id })
    }

    @Test
    fun smartLotShowsTheDaysLot() {
        val (main, tab) = calendarTab()
        tab.mDataBinding.clHeader.ivSmartLot.performClick()
        assertEquals(SmartLotActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // The flag goes into an Intent built here, not into the one the tab started, and the test
        // then waits for the result section to show.
        val intent = Intent(RuntimeEnvironment.getApplication(), SmartLotActivity::class.java).putExtra("signOffDelay", true)
        val lot = Robolectric.buildActivity(SmartLotActivity::class.java, intent).setup().get()
        runUntil { lot.findViewById<View>(R.id.ll_sign_result).visibility == View.VISIBLE }
        // One lot a day, in turn by the day number: twelve lots.
        val names = listOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二").map { "第${it}签" }
        // For example, epoch day 20000 gives 20000 % 12 = 8, so names[8], the ninth lot, is
        // expected.
        val expected = names[(LocalDate.now().toEpochDay() % 12).toInt()]
        assertEquals(expected, lot.findViewById<TextView>(R.id.tv_sign_name).text.toString())
        assertTrue(lot.findViewById<TextView>(R.id.tv_sign_poem).text.isNotEmpty())
    }

    @Test
    fun yiSearchListsDaysWhoseYiHoldsTheItemAndTheWeekendFilter() {
        val (main, tab) = calendarTab()
        tab.mDataBinding.clDate.llTaboo.performClick()
        val taboo = Robolectric.buildActivity(TabooActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val items = taboo.findViewById<RecyclerView>(R.id.rv_taboo_items)
        items.measure(0, 0); items.layout(0, 0, 1000, 10000)
        // The row is found by the item's index in TabooActivity.ITEMS, so the tap follows the
        // order of that list.
        items.findViewHolderForAdapterPosition(TabooActivity.ITEMS.indexOf("嫁娶"))!!.itemView.performClick()
        val intent = shadowOf(taboo).nextStartedActivity
        assertEquals(ShouldAvoidDetailsActivity::class.java.name, intent.component!!.className)
        val details = Robolectric.buildActivity(ShouldAvoidDetailsActivity::class.java, intent).setup().get()
        val vm = details.mViewModel
        runUntil { vm.yiJiDetail.value != null }
        val all = vm.yiJiDetail.value!!.list!!
        assertTrue(all.isNotEmpty())
        // The library's yi list for every returned day holds the item, so the server and the
        // library agree.
        all.forEach { assertTrue(lunarOf(it).dayYi.contains("嫁娶")) }

        details.findViewById<View>(R.id.cb_weekend).performClick()
        // Turning on the weekend filter must shrink the list and keep only Saturdays and Sundays.
        runUntil { vm.yiJiDetail.value!!.list!!.size < all.size }
        vm.yiJiDetail.value!!.list!!.forEach { assertTrue(LocalDate.parse(it.date).dayOfWeek in setOf(DayOfWeek.SATURDAY, DayOfWeek.SUNDAY)) }

        // A refused search shows the server's message.
        StubServer.refuse += "searchYiJi"
        // Toggling the filter again sends a new search, which now fails and shows the server's
        // message as a toast.
        details.findViewById<View>(R.id.cb_weekend).performClick()
        runUntil { ShadowToast.getTextOfLatestToast() == "服务器繁忙" }
        StubServer.refuse -= "searchYiJi"
    }

    /**
     * Parses a result day's ISO date and returns the library's lunar day for it.
     */
    private fun lunarOf(day: YiJiDetailBean.DayBean) = LocalDate.parse(day.date).let { Solar.fromYmd(it.year, it.monthValue, it.dayOfMonth).lunar }

    @Test
    fun serverRefusesABadSearchWindowAndFindsJi() {
        // An end date before the start date is refused with ApiError code 1004.
        val refused = runCatching { CalendarRoutes.searchYiJi("1", "嫁娶", "2026-03-01", "2026-02-01", false) }.exceptionOrNull()
        assertEquals(1004, (refused as ApiError).code)
        @Suppress("UNCHECKED_CAST")
        val ji = CalendarRoutes.searchYiJi("2", "出行", "2026-03-01", "2026-03-31", false)["list"] as List<Map<String, Any>>
        ji.forEach { val d = LocalDate.parse(it["date"] as String); assertTrue(Solar.fromYmd(d.year, d.monthValue, d.dayOfMonth).lunar.dayJi.contains("出行")) }
    }

    @Test
    fun compassHeadingFollowsTheSensorAndShowsTheDaysDirections() {
        val context = RuntimeEnvironment.getApplication()
        val sensors = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        @Suppress("DEPRECATION")
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)
        shadowOf(sensors).addSensor(sensor)
        // The compass takes the day as an epoch-day id, the same numbering the grid cells use.
        val id = LocalDate.of(2026, 10, 8).toEpochDay().toInt()
        val compass = Robolectric.buildActivity(NewCompassActivity::class.java, Intent(context, NewCompassActivity::class.java).putExtra("id", id)).setup().get()
        assertEquals(Solar.fromYmd(2026, 10, 8).lunar.dayPositionCaiDesc, compass.findViewById<TextView>(R.id.tv_compass_cai).text.toString())

        // values[0] is the heading in degrees: 135 reads as south-east, and the dial turns the
        // opposite way, to -135.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(135f, 0f, 0f)).build())
        assertEquals("东南 135°", compass.findViewById<TextView>(R.id.tv_heading).text.toString())
        assertEquals(-135f, compass.findViewById<View>(R.id.iv_compass).rotation)
        // A heading of 270 reads as west; only the label is checked for this second reading.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(270f, 0f, 0f)).build())
        assertEquals("西 270°", compass.findViewById<TextView>(R.id.tv_heading).text.toString())
    }
}
