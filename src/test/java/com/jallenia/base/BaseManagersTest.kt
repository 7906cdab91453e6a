/*
 * Checks, under Robolectric, how LoginManager derives paying, trial and bound states from the VIP,
 * trial and login data stored in it, how MMKVUtil values and the stored login read back after MMKV
 * is initialized again, and how TimeChangeManager forwards date-change and tick broadcasts to a
 * listener. setUp has to run before each test because the managers read and write through MMKV and
 * Utils, which both need the application first. tearDown restores the default time zone that the
 * broadcast test replaces. The first member assertion expects no member data to be stored when a
 * test starts.
 */
package com.jallenia.base

import android.content.Intent
import com.jallenia.base.data.bean.LoginInfoBean
import com.jallenia.base.data.bean.VipInfoBean
import com.jallenia.base.manager.LoginManager
import com.jallenia.base.manager.TimeChangeManager
import com.jallenia.base.util.MMKVUtil
import com.jallenia.base.util.Utils
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.io.File
import java.util.TimeZone

/** LoginManager's member rules, MMKV's persistence and TimeChangeManager's date change. */
@RunWith(RobolectricTestRunner::class)
class BaseManagersTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One hour in milliseconds, 3,600,000.
     */
    private val hour = 60 * 60 * 1000L
    /**
     * Captured when the test instance is built, before any test changes the default zone, so
     * tearDown can put the original back.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        Utils.init(app)
        // LevelError limits MMKV's own logging to errors.
        MMKV.initialize(app, MMKVLogLevel.LevelError)
    }

    @After
    fun tearDown() = TimeZone.setDefault(zone)

    @Test
    fun payingMemberNeedsTheFlagAndAnExpiryAhead() {
        val now = System.currentTimeMillis()
        assertFalse(LoginManager.isMember())
        // With the flag set and an expiry one hour ahead the user is a paying member, and
        // getMemberExpireTime returns that same millisecond value as a Long.
        LoginManager.setMemberInfo(VipInfoBean(isMember = 1, memberExceedTime = (now + hour).toDouble()))
        assertTrue(LoginManager.isPaymentMember())
        assertTrue(LoginManager.isMember())
        assertEquals(now + hour, LoginManager.getMemberExpireTime())
        // The flag alone is not enough: an expiry one millisecond in the past ends paid
        // membership.
        LoginManager.setMemberInfo(VipInfoBean(isMember = 1, memberExceedTime = now - 1))
        assertFalse(LoginManager.isPaymentMember())
        // A future expiry without the flag is not membership of any kind.
        LoginManager.setMemberInfo(VipInfoBean(isMember = 0, memberExceedTime = now + hour))
        assertFalse(LoginManager.isMember())
    }

    @Test
    fun trialLastsTwoHoursFromItsStart() {
        val now = System.currentTimeMillis()
        // A trial that started two hours minus one minute ago is still running, for example a
        // start of now − 7,140,000 ms, and it counts as membership but not as payment.
        LoginManager.setMemberExperienceTime(now - 2 * hour + 60_000)
        assertTrue(LoginManager.isTemporaryMember())
        assertTrue(LoginManager.isMember())
        assertFalse(LoginManager.isPaymentMember())
        // One millisecond past the two-hour window the trial has ended and no membership is left.
        LoginManager.setMemberExperienceTime(now - 2 * hour - 1)
        assertFalse(LoginManager.isTemporaryMember())
        assertFalse(LoginManager.isMember())
        // A start time of zero means there is no trial.
        LoginManager.setMemberExperienceTime(0)
        assertFalse(LoginManager.isTemporaryMember())
    }

    @Test
    fun bindStateComesFromMobileAndUnionid() {
        LoginManager.setLoginInfo(LoginInfoBean(id = "7", token = "t", mobile = "13800000000"))
        assertTrue(LoginManager.isBindMobile())
        assertFalse(LoginManager.isBindWeChat())
        // Replacing the login with one that has only a unionid flips both flags, so each flag
        // reads the current stored login and nothing is merged from the previous one.
        LoginManager.setLoginInfo(LoginInfoBean(id = "7", token = "t", unionid = "u1"))
        assertFalse(LoginManager.isBindMobile())
        assertTrue(LoginManager.isBindWeChat())
        assertEquals("7", LoginManager.getUserId())
    }

    @Test
    fun mmkvValuesAndLoginSurviveANewInstance() {
        MMKVUtil.save("s", "v")
        MMKVUtil.save("l", 5_000_000_000L)
        MMKVUtil.save("b", true)
        LoginManager.setLoginInfo(LoginInfoBean(id = "42", token = "tok"))
        MMKV.initialize(app, MMKVLogLevel.LevelError) // as after a restart: read back from the file
        assertEquals("v", MMKVUtil.get("s", ""))
        assertEquals(5_000_000_000L, MMKVUtil.get("l", 0L))
        assertEquals(true, MMKVUtil.get("b", false))
        // A missing key with no default given comes back as an empty string.
        assertEquals("", MMKVUtil.get("missing"))
        assertEquals("tok", LoginManager.getUserInfo()?.token)
        // The token is found as text in a file under filesDir/mmkv, which shows the login is
        // written to disk and not only held in memory.
        assertTrue(File(app.filesDir, "mmkv").listFiles()!!.any { it.readText().contains("tok") })
    }

    @Test
    fun dateChangeBroadcastReachesListenersOnlyWhenTheDayDiffers() {
        var dates = 0
        var ticks = 0
        val listener = object : TimeChangeManager.TimeChangeListener {
            override fun onDateChanged() { dates++ }
            override fun onTimeTick() { ticks++ }
        }
        // Etc zone names invert the sign, so Etc/GMT+12 is UTC−12 and Etc/GMT-14 below is UTC+14.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"))
        // init comes after the zone change, so any date it records is taken in UTC−12.
        TimeChangeManager.init(app)
        TimeChangeManager.registTimeChangeListener(listener)
        app.sendBroadcast(Intent(Intent.ACTION_DATE_CHANGED))
        // Broadcast receivers run on the main looper; idling it delivers them before anything is
        // counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, dates)
        // 26 hours further east the local date is always another day.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"))
        app.sendBroadcast(Intent(Intent.ACTION_DATE_CHANGED))
        // The tick is counted whether or not the date changed.
        app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, dates)
        assertEquals(1, ticks)
        // Unregistered so the listener does not stay registered after this test ends.
        TimeChangeManager.unregistTimeChangeListener(listener)
    }
}
