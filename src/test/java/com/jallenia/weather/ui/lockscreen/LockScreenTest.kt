/*
 * Checks the lock screen as the system reaches it. A screen-off broadcast to the application must
 * start LockScreenActivity, and each test builds that activity from the very intent that was
 * started. Setup fills LocalPlaceManager with a home city and real-time weather so the screen has
 * data to show. The date test moves the default time zone and broadcasts the change; teardown
 * restores the zone this instance saw when it was created. Entry clicks and swipes are checked
 * through Robolectric's record of started activities and the activity's finishing flag.
 */
package com.jallenia.weather.ui.lockscreen

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.jallenia.base.constants.AdConstants
import com.jallenia.base.data.bean.MyAddressBean
import com.jallenia.base.data.bean.WeatherHomeBean
import com.jallenia.base.util.TimeUtil
import com.jallenia.weather.manager.LocalPlaceManager
import com.jallenia.weather.ui.earn.activity.IdiomActivity
import com.jallenia.weather.ui.earn.activity.LuckyActivity
import com.jallenia.weather.ui.earn.activity.RemoveRedActivity
import com.jallenia.weather.ui.earn.activity.WelfareActivity
import com.jallenia.weather.ui.main.MainActivity
import com.nlf.calendar.Lunar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ActivityLockScreenBinding
import java.util.Date
import java.util.TimeZone

/** The screen-off broadcast opens the lock screen, which follows the date across midnight, opens its entries and closes on a fling up. */
@RunWith(RobolectricTestRunner::class)
class LockScreenTest {
    /**
     * JUnit builds a new instance for each test, so this is the default zone before that test
     * changed it.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        AdConstants.nextActivityAdShow = false
        // What the home weather page stores once the home city's weather has loaded.
        LocalPlaceManager.addressBean = MyAddressBean.ItemAddressBean(areaId = 110100, areaName = "北京")
        LocalPlaceManager.realTimeBean = WeatherHomeBean.RealTimeBean().apply { temperature = "12"; skycon = "CLEAR_DAY" }
    }

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    private fun openByScreenOff(): LockScreenActivity {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        // Idling delivers the broadcast, so the started intent can be read right after.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(LockScreenActivity::class.java.name, started.component!!.className)
        // Building from the started intent keeps any extras the receiver put on it.
        return Robolectric.buildActivity(LockScreenActivity::class.java, started).setup().get()
    }

    private val LockScreenActivity.binding get() = mDataBinding as ActivityLockScreenBinding

    @Test
    fun screenOffOpensTheLockScreenWithTodaysLunarDateAndTheHomeCity() {
        val b = openByScreenOff().binding
        val lunar = Lunar.fromDate(Date())
        // Expected form: a leading space, the lunar month in Chinese, 月, then the lunar day.
        assertEquals(" ${lunar.monthInChinese}月${lunar.dayInChinese}", b.tvLunar.text.toString())
        assertEquals("北京", b.tvAreaName.text.toString())
        // The stored temperature "12" is shown with a degree sign appended.
        assertEquals("12°", b.tvTemperature.text.toString())
        assertEquals(TimeUtil.date2String(Date(), "MM月dd日"), b.tvDate.text.toString())
    }

    @Test
    fun movingPastMidnightRefreshesTheDate() {
        val b = openByScreenOff().binding
        val shown = b.tvDate.text.toString()
        // Move the local clock to another day by changing the zone, as the system reports it.
        val other = listOf("Etc/GMT+12", "Pacific/Kiritimati").map { TimeZone.getTimeZone(it) }.first {
            // Setting the default inside the search is what makes date2String format in the tried
            // zone.
            TimeZone.setDefault(it); TimeUtil.date2String(Date(), "MM月dd日") != shown
        }
        TimeZone.setDefault(other)
        // The screen is only told about the new zone by this broadcast; the date, lunar and week
        // text must all follow it.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_TIMEZONE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()
        assertNotEquals(shown, b.tvDate.text.toString())
        assertEquals(TimeUtil.date2String(Date(), "MM月dd日"), b.tvDate.text.toString())
        assertEquals(" ${Lunar.fromDate(Date()).monthInChinese}月${Lunar.fromDate(Date()).dayInChinese}", b.tvLunar.text.toString())
        assertEquals(TimeUtil.getChineseWeek(Date()), b.tvWeek.text.toString())
    }

    /** A quick vertical swipe from [fromY] to [toY]. */
    private fun swipe(screen: LockScreenActivity, fromY: Float, toY: Float) {
        val t = SystemClock.uptimeMillis()
        // Down, four moves at 10 ms steps each covering a fifth of the way, then up at 50 ms; for
        // 200 to 900 that is 700 pixels in 50 ms, all at x 500.
        screen.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500f, fromY, 0))
        for (i in 1..4) screen.onTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 500f, fromY + (toY - fromY) * i / 5, 0))
        screen.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 500f, toY, 0))
    }

    @Test
    fun eachEntryOpensItsScreenAndOnlyAFlingUpCloses() {
        val screen = openByScreenOff()
        val b = screen.binding
        listOf(b.welfareEntry to WelfareActivity::class.java, b.idiomEntry to IdiomActivity::class.java,
            b.luckyEntry to LuckyActivity::class.java, b.removeRedEntry to RemoveRedActivity::class.java,
            b.homeEntry to MainActivity::class.java).forEach { (entry, target) ->
            entry.performClick()
            // nextStartedActivity removes what it returns, so each check sees only the start
            // caused by this entry's click.
            assertEquals(target.name, shadowOf(screen).nextStartedActivity.component!!.className)
        }
        swipe(screen, 200f, 900f)
        // A fast swipe downwards leaves the screen open.
        assertFalse(screen.isFinishing)
        swipe(screen, 900f, 200f)
        // The same swipe upwards finishes it.
        assertTrue(screen.isFinishing)
    }
}
