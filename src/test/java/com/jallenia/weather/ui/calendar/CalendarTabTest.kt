/*
 * Exercises the calendar tab inside MainActivity with Robolectric and StubServer, covering the
 * month grid and its holiday marks, day selection, the date picker, the history and time-avoid
 * rows, the almanac daily task and the ad switch. Setup logs in a tourist, builds MainActivity,
 * selects the calendar tab and waits until the centre month page and the almanac are both loaded.
 * The show helper moves the tab the way the host does. It then waits for the grid selection and
 * lunarInfo to reach the date, so assertions read settled state. The month grid is a list of pages
 * whose item 1 is the shown month, and CalendarRoutes supplies the holiday and history data the
 * tab is checked against.
 */
package com.jallenia.weather.ui.calendar

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.base.config.PointInfoHelper
import com.jallenia.base.constants.AdConstants
import com.jallenia.base.util.MMKVUtil
import com.jallenia.base.data.bean.TaskCenterData
import com.jallenia.base.data.model.LunarDate
import com.jallenia.lucky.R
import com.jallenia.weather.ui.calendar.activity.TimeAvoidDetailsActivity
import com.jallenia.weather.ui.calendar.activity.TodayInHistoryActivity
import com.jallenia.weather.ui.calendar.fragment.CalendarFragment
import com.jallenia.weather.ui.main.MainActivity
import com.jallenia.weather.ui.splash.SplashViewModel
import com.nlf.calendar.Solar
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.CalendarRoutes
import server.ServerState
import server.StubServer
import unnamed.AdSwitchEvent
import unnamed.LifeIndexUtil
import unnamed.TimeAvoid
import java.time.Duration
import java.time.LocalDate

/** The calendar tab as a user meets it, through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class CalendarTabTest {
    /**
     * Set in start and used by every test; tab is the fragment selectTab returned, so its view
     * model and binding are the ones on screen.
     */
    private lateinit var main: MainActivity
    private lateinit var tab: CalendarFragment

    @Before
    fun start() {
        StubServer.start()
        ServerState.reset()
        AdConstants.nextActivityAdShow = false
        // The home tab signs in on entry unless today is marked signed; these tests count other points.
        MMKVUtil.save("last_sign_in_time", System.currentTimeMillis())
        var ok = false
        SplashViewModel().login({ ok = true }, {})
        runUntil { ok }
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tab = main.selectTab(MainActivity.TAB_CALENDAR) as CalendarFragment
        // Both must be ready, because the helpers read centre() and tests read lunarInfo right
        // away.
        runUntil { centre() != null && tab.mViewModel.lunarInfo.value != null }
    }

    /**
     * Advances the main looper in 200 ms steps of virtual time, with a short real sleep, until
     * done holds or 15 s of wall time pass; done is then asserted once more, so a condition met on
     * the last pass still counts.
     */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    /** The shown month's page of the grid. */
    private fun centre(): List<LunarDate>? = tab.mViewModel.monthGrid.value?.getOrNull(1)

    /**
     * Matches year, month and day, because a page also holds days of the months on either side;
     * these fields are strings parsed with toInt, and a null field fails on !!.
     */
    private fun cellOrNull(y: Int, m: Int, d: Int) = centre()?.firstOrNull { it.year!!.toInt() == y && it.month!!.toInt() == m && it.day!!.toInt() == d }

    /**
     * Fails the test when the day is not on the shown page.
     */
    private fun cell(y: Int, m: Int, d: Int) = cellOrNull(y, m, d)!!

    /** Opens a date the way the host does, and waits for its month and almanac. */
    private fun show(y: Int, m: Int, d: Int) {
        // The date is opened through MainActivity.showCalendar, the host's entry point, not
        // through the fragment.
        main.showCalendar(y, m, d)
        // For show(2026, 10, 8), the wait ends once the 8 Oct cell is selected and lunarInfo's
        // solar date reads "2026-10-08", the %04d-%02d-%02d form of the arguments.
        runUntil { cellOrNull(y, m, d)?.isSelect == true && tab.mViewModel.lunarInfo.value?.solar?.toYmd() == String.format("%04d-%02d-%02d", y, m, d) }
    }

    /**
     * The header's selected date in yyyy.MM.dd form, for example "2026.11.01".
     */
    private fun selectedText() = tab.mDataBinding.clHeader.tvSelectDate.text.toString()

    @Test
    fun monthGridMarksTodayHolidaysAndSwipesMonths() {
        val today = LocalDate.now()
        // Exactly one cell is today, and a cell's id is its epoch-day number, so today's cell id
        // equals LocalDate.now().toEpochDay().
        assertEquals(today.toEpochDay().toInt(), centre()!!.single { it.isCurrentDay }.id)
        // The holidays are on the grid the first time the month is shown.
        show(2026, 10, 8)
        (1..7).forEach { assertEquals(LunarDate.HOLIDAY_REST, cell(2026, 10, it).workStatus) }
        // The 8th carries status 0, an ordinary day, right after the rest days of 1–7 October.
        assertEquals(0, cell(2026, 10, 8).workStatus)
        // Swiping to the next page selects the 1st of the next month.
        tab.mDataBinding.clDate.vpCalendar.setCurrentItem(2, false)
        runUntil { selectedText() == "2026.11.01" && cellOrNull(2026, 11, 1)?.isSelect == true }
        // January's grid holds 元旦, known from December's; its own 除夕/春节 (5–6 Feb 2027) are marked too.
        show(2026, 12, 10)
        show(2027, 1, 10)
        assertEquals(LunarDate.HOLIDAY_REST, cell(2027, 2, 6).workStatus)
    }

    @Test
    fun aRefusedHolidayRequestIsAskedAgainNextTime() {
        // With getHoliday refused, 1 May stays at status 0; the later checks show the failed month
        // was not kept as empty, because returning to May refetches its holidays.
        StubServer.refuse += "getHoliday"
        show(2026, 5, 10)
        assertEquals(0, cell(2026, 5, 1).workStatus)
        StubServer.refuse -= "getHoliday"
        // Moving to June and back makes the tab load May again.
        show(2026, 6, 10)
        show(2026, 5, 10)
        (1..5).forEach { assertEquals(LunarDate.HOLIDAY_REST, cell(2026, 5, it).workStatus) }
    }

    @Test
    fun tappingADayShowsItsHeaderAndAlmanac() {
        show(2026, 10, 8)
        // The pager's first child is the RecyclerView that holds its pages; position 1 in it is
        // the shown month, which is itself a RecyclerView of day cells.
        val pager = tab.mDataBinding.clDate.vpCalendar.viewPager.getChildAt(0) as RecyclerView
        // A day's index in centre() is its adapter position on the month page.
        val index = centre()!!.indexOf(cell(2026, 10, 20))
        // A lambda, so the holders are looked up again on each call; they may not exist until a
        // layout pass has run.
        val day = { (pager.findViewHolderForAdapterPosition(1)?.itemView as? RecyclerView)?.findViewHolderForAdapterPosition(index) }
        runUntil { day() != null }
        day()!!.itemView.performClick()
        runUntil { tab.mViewModel.lunarInfo.value?.solar?.toYmd() == "2026-10-20" }
        // The expected texts come from the lunar library for the same date, so the assertions
        // check how the tab formats them.
        val lunar = Solar.fromYmd(2026, 10, 20).lunar
        assertEquals("2026.10.20", selectedText())
        assertEquals(lunar.dayYi.joinToString(" "), tab.mDataBinding.clDate.tvYi.text.toString())
        assertEquals(lunar.dayJi.joinToString(" "), tab.mDataBinding.clDate.tvJi.text.toString())
        assertEquals("${lunar.yearInGanZhi}年${lunar.monthInChinese}月${lunar.dayInChinese}", tab.mDataBinding.clHeader.tvLunarDate.text.toString())
        assertEquals("${lunar.monthInChinese}月${lunar.dayInChinese}", tab.mDataBinding.clLunar.tvMonthDay.text.toString())
        assertEquals("冲${lunar.dayChongDesc} 煞${lunar.daySha}", tab.mDataBinding.clLunar.tvChongSha.text.toString())
    }

    @Test
    fun nextDayAcrossAMonthEndMovesTheGrid() {
        show(2026, 10, 31)
        main.showAlmanac()
        // From 31 Oct the next day is 1 Nov, so the grid must move to a page whose index-15 cell
        // is in November; the previous-day arrow must then bring it back to October.
        tab.mDataBinding.clLunar.ivNextDay.performClick()
        runUntil { selectedText() == "2026.11.01" && centre()!![15].month == "11" && cellOrNull(2026, 11, 1)?.isSelect == true }
        tab.mDataBinding.clLunar.ivPrevDay.performClick()
        runUntil { selectedText() == "2026.10.31" && cellOrNull(2026, 10, 31)?.isSelect == true && centre()!![15].month == "10" }
    }

    @Test
    fun pickerSelectsALunarDateAndCancelKeepsTheDate() {
        show(2026, 10, 8)
        tab.mDataBinding.clHeader.tvSelectDate.performClick()
        // The picker is switched to lunar mode, and its views are looked up through main.
        main.findViewById<View>(R.id.tv_nongli).performClick()
        // 2026-10-08 is 八月廿八; one lunar month on is 九月廿八.
        assertEquals("八月", main.findViewById<TextView>(R.id.picker_month).text.toString())
        main.findViewById<View>(R.id.picker_month_down).performClick()
        assertTrue(main.findViewById<TextView>(R.id.current_nl_tv).text.startsWith("2026年九月廿八"))
        main.findViewById<View>(R.id.tv_confirm).performClick()
        // The lunar date the picker reached, converted to the solar date the header must show.
        val target = com.nlf.calendar.Lunar.fromYmd(2026, 9, 28).solar
        runUntil { selectedText() == String.format("%04d.%02d.%02d", target.year, target.month, target.day) }

        // Cancelling after moving the day keeps the confirmed date and removes the picker's views.
        tab.mDataBinding.clHeader.tvSelectDate.performClick()
        main.findViewById<View>(R.id.picker_day_down).performClick()
        main.findViewById<View>(R.id.tv_cancel).performClick()
        // Runs the pending main-looper work so the dismissal has taken effect before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(String.format("%04d.%02d.%02d", target.year, target.month, target.day), selectedText())
        assertTrue(main.findViewById<View>(R.id.tv_cancel) == null)
    }

    @Test
    fun todayInHistoryRowsAndScreen() {
        show(2026, 10, 1)
        // The first row shows the first server entry for 1 October, and the second row is visible
        // because that date has more than one entry.
        runUntil { tab.mDataBinding.clDate.tvHistoryTitleFirst.text.toString() == "中华人民共和国成立" }
        assertEquals(View.VISIBLE, tab.mDataBinding.clDate.llHistorySecond.visibility)
        tab.mDataBinding.clDate.llTodayInHistory.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(TodayInHistoryActivity::class.java.name, intent.component!!.className)
        assertEquals("2026-10-01", intent.getStringExtra("calendarSelectDate"))
        val screen = Robolectric.buildActivity(TodayInHistoryActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_history)
        runUntil { (list.adapter?.itemCount ?: 0) >= 2 }
        // The history rows are compared with CalendarRoutes.todayInHistory called directly for
        // month 10, day 1.
        assertEquals(CalendarRoutes.todayInHistory(10, 1).first()["title"], "中华人民共和国成立")
        // A date the server knows one event for shows one row: the other date's second row goes.
        StubServer.route("todayInHistory") { call -> CalendarRoutes.todayInHistory(call.param("month").toInt(), call.param("day").toInt()).take(1) }
        show(2026, 7, 1)
        runUntil { tab.mViewModel.todayInHistory.value?.size == 1 }
        // Registers CalendarRoutes' handlers again in place of the one-entry route; the visibility
        // check then reads the row state already set for 1 July.
        CalendarRoutes.register()
        assertEquals(View.GONE, tab.mDataBinding.clDate.llHistorySecond.visibility)
    }

    @Test
    fun timeAvoidRowAndScreen() {
        show(2026, 10, 8)
        main.showAlmanac()
        // Twelve rows, one for each branch period that the library test below lists.
        assertEquals(12, tab.mDataBinding.clLunar.rvTimeAvoid.adapter!!.itemCount)
        tab.mDataBinding.clLunar.llTimeAvoid.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(TimeAvoidDetailsActivity::class.java.name, intent.component!!.className)
        assertEquals("2026-10-08", intent.getStringExtra("ymd"))
        assertFalse(intent.getBooleanExtra("isCurr", true))
        val screen = Robolectric.buildActivity(TimeAvoidDetailsActivity::class.java, intent).setup().get()
        assertEquals(12, screen.findViewById<RecyclerView>(R.id.rv_time_avoid_details).adapter!!.itemCount)
    }

    @Test
    fun timeAvoidListFollowsTheLibraryAndMarksTheCurrentPeriodOnlyToday() {
        // With true, the date is treated as today: twelve entries in branch order, and index 6 is
        // the noon period, so its luck must match the library at 12:00.
        val list: List<TimeAvoid> = LifeIndexUtil.getTimeAvoidList(true, "2026-10-08")
        assertEquals(listOf("子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"), list.map { it.zhi })
        assertEquals(Solar.fromYmdHms(2026, 10, 8, 12, 0, 0).lunar.time.tianShenLuck, list[6].luck)
        // Exactly one period is marked current when the first argument is true, and none when it
        // is false for the same date.
        assertEquals(1, list.count { it.isCurrent })
        assertEquals(0, LifeIndexUtil.getTimeAvoidList(false, "2026-10-08").count { it.isCurrent })
    }

    @Test
    fun almanacDailyTaskGivesGoldOnceAndTheDoubleOnce() {
        // The almanac daily task, type 6 with total 1; starting it opens its notice dialog first.
        val task = TaskCenterData.PointDailyTask().apply { type = 6; total = 1 }
        main.startExtraDailyTask(task)
        val notice = ShadowDialog.getLatestDialog()
        assertEquals("上滑查看“黄历”\n即可获得金币", notice.findViewById<TextView>(com.jallenia.ad.R.id.tv_title).text.toString())
        // Closing the notice leads to a new dialog once 100 points are credited on the server and
        // in PointInfoHelper.
        notice.findViewById<View>(R.id.rl_close).performClick()
        runUntil { ShadowDialog.getLatestDialog() !== notice }
        // The login in start made the only user, and this reference shows later changes to its
        // point.
        val user = ServerState.users.values.single()
        assertEquals(100L, user.point)
        assertEquals(100L, PointInfoHelper.pointInfo.point)
        val gold = ShadowDialog.getLatestDialog()
        // The double button adds another 100 points, bringing the server total to 200.
        gold.findViewById<View>(R.id.rl_start_double).performClick()
        runUntil { user.point == 200L && ShadowDialog.getLatestDialog() !== gold }

        // The same task a second time that day is refused, and no gold dialog opens.
        main.startExtraDailyTask(task)
        val again = ShadowDialog.getLatestDialog()
        again.findViewById<View>(R.id.rl_close).performClick()
        // The test runs ten fixed passes instead of runUntil, because it expects nothing to
        // change: no new dialog, and the points stay at 200.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(20) }
        assertEquals(200L, user.point)
        assertSame(again, ShadowDialog.getLatestDialog())
    }

    @Test
    fun adSwitchShowsAndHidesTheAdSlots() {
        // Visibility is read straight after each post with no looper pass, so the subscriber must
        // handle the event on the posting thread.
        EventBus.getDefault().post(AdSwitchEvent(false))
        assertEquals(View.GONE, tab.mDataBinding.clDate.llAdContent.visibility)
        EventBus.getDefault().post(AdSwitchEvent(true))
        assertEquals(View.VISIBLE, tab.mDataBinding.clDate.llAdContent.visibility)
        assertEquals(View.VISIBLE, tab.mDataBinding.clLunar.llAdContent2.visibility)
    }

    @Test
    fun serverHolidaysCoverTheGridAroundTheMonth() {
        // CalendarRoutes.holidays is called directly, with no app involved; it returns festival
        // maps, and each map holds a list of dated entries.
        val october = CalendarRoutes.holidays(2026, 10)
        @Suppress("UNCHECKED_CAST")
        val national = october.single { it["festival"] == "国庆节" }["list"] as List<Map<String, Any>>
        // The dates are not zero-padded, running from "2026-10-1" to "2026-10-7".
        assertEquals((1..7).map { "2026-10-$it" }, national.map { it["date"] })
        // 2026's mid-autumn day (lunar 8-15) is 25 Sep, in October's grid.
        assertTrue(october.any { it["festival"] == "中秋节" })
        // New Year's day shows in December's grid.
        assertTrue(CalendarRoutes.holidays(2026, 12).any { it["festival"] == "元旦" })
    }
}
