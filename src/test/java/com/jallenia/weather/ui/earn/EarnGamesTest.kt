/*
 * Robolectric tests that play the earn screens against an in-process stub server, then check the
 * server's User record as well as the views. startServer resets server state, seeds
 * GameRoutes.random with a fixed Random so server-side picks repeat from run to run, turns the ad
 * flag off and registers a single tourist. Screens opened through open are kept in started.
 * closeScreens dismisses every shown dialog, then tears those screens down newest first. Most
 * tests end by calling the API directly and checking that the server refuses a repeat or
 * over-limit request with a given error code.
 */
package com.jallenia.weather.ui.earn

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.ad.insert.LocalInsertAdActivity
import com.jallenia.base.constants.AdConstants
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi
import com.jallenia.base.manager.LoginManager
import com.jallenia.lucky.R
import com.jallenia.weather.runUntil
import com.jallenia.weather.ui.earn.activity.IdiomActivity
import com.jallenia.weather.ui.earn.activity.LuckyActivity
import com.jallenia.weather.ui.earn.activity.PrizeDetailActivity
import com.jallenia.weather.ui.earn.activity.RemoveRedActivity
import com.jallenia.weather.ui.earn.activity.WelfareActivity
import com.jallenia.weather.ui.other.activity.AdVideoActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.GameRoutes
import server.ServerState
import server.StubServer
import server.User
import java.time.Duration
import kotlin.random.Random

/** The earn screens as a user plays them: wheel, idiom game, welfare lotteries, remove red, video. */
@RunWith(RobolectricTestRunner::class)
class EarnGamesTest {
    /**
     * The one account made in startServer; tests set its counters directly to stage a state, such
     * as no free spins left.
     */
    private lateinit var user: User

    @Before
    fun startServer() {
        StubServer.start()
        ServerState.reset()
        // A fixed seed keeps the server's picks the same each run; the spin test still reads the
        // lit slot rather than assume one.
        GameRoutes.random = Random(7)
        AdConstants.nextActivityAdShow = false
        com.jallenia.weather.start.deviceOnline()
        val info = runBlocking { execute { getApi().doRegisterTourist(hashMapOf("deviceId" to "games-test")) } }
        LoginManager.setLoginInfo((info as Result.Success).data)
        user = ServerState.users.values.single()
    }

    /**
     * Controllers in the order they were opened; closeScreens walks the list in reverse.
     */
    private val started = ArrayList<ActivityController<out Activity>>()

    /** Closes what a test opened: its dialogs' timers and animations and its screens' event subscriptions. */
    @After
    fun closeScreens() {
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        // runCatching lets teardown go on past a controller that fails, so one broken screen does
        // not leave the rest open.
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { started += it }.setup().get()

    /**
     * Only the latest dialog is checked, and only while it is showing and holds tv_gold_num, so
     * callers poll it with runUntil.
     */
    private fun goldDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.tv_gold_num) != null }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Closes the interstitial the screen opened, as a user would. */
    private fun closeInterstitial(from: Activity) {
        // peek leaves the intent queued; nextStartedActivity then takes it, and the ad screen is
        // launched with that same intent.
        runUntil { shadowOf(from).peekNextStartedActivity()?.component?.className == LocalInsertAdActivity::class.java.name }
        val ad = open(LocalInsertAdActivity::class.java, shadowOf(from).nextStartedActivity)
        ad.findViewById<View>(R.id.iv_close).performClick()
    }

    @Test
    fun aSpinLandsOnTheServersSegmentAndAddsItsPoints() {
        val lucky = open(LuckyActivity::class.java)
        runUntil { text(lucky, R.id.tv_des_item8) == "剩余3次" }
        // Tapping rl_item8 asks the server for a draw, seen as user.wheelDraws reaching 1.
        lucky.findViewById<View>(R.id.rl_item8).performClick()
        runUntil { user.wheelDraws == 1 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        closeInterstitial(lucky)
        runUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.iv_gift) != null }
        // The lit slot is the one the server chose; its prize reached the account.
        val lit = (0..7).single { lucky.findViewById<View>(R.id.view_lottery).findViewById<View>(
            lucky.resources.getIdentifier("rl_item$it", "id", lucky.packageName)).findViewById<View>(R.id.iv_luck).visibility == View.VISIBLE }
        // Exactly one of rl_item0 to rl_item7 has its iv_luck shown; single() fails the test on
        // none or on two, and the lit index picks the prize from GameRoutes.wheelPrizes.
        val prize = GameRoutes.wheelPrizes[lit]
        // Even slots pay points and odd slots pay mobile fragments: for a lit slot 2 the prize
        // must equal user.point, and for slot 3 user.mobileFragment.
        if (lit % 2 == 0) assertEquals(prize.toLong(), user.point) else assertEquals(prize, user.mobileFragment)
    }

    @Test
    fun withNoSpinsLeftTheVideoGrantsOneAndThenTheCooldownHolds() {
        // Today's draws already equal WHEEL_FREE, so the button offers a video instead of a spin.
        user.wheelDay = ServerState.today(); user.wheelDraws = GameRoutes.WHEEL_FREE
        val lucky = open(LuckyActivity::class.java)
        runUntil { text(lucky, R.id.tv_des_item8) == "获取次数" }
        lucky.findViewById<View>(R.id.rl_item8).performClick()
        runUntil { text(lucky, R.id.tv_des_item8) == "剩余1次" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        lucky.findViewById<View>(R.id.rl_item8).performClick()
        runUntil { user.wheelDraws == GameRoutes.WHEEL_FREE + 1 }
        // The next draw waits for the cooldown; the server refuses one made anyway.
        val early = runBlocking { execute { getApi().turntableDraw(HashMap()) } }
        assertEquals(1007, (early as Result.Failure).errorCode)
        // Moving the server clock forward by the cooldown in milliseconds clears that refusal, and
        // setting draws to WHEEL_DAILY_LIMIT makes 1006, the limit's code, the one expected.
        ServerState.clock = { System.currentTimeMillis() + GameRoutes.WHEEL_COOLDOWN_S * 1000L }
        user.wheelDraws = GameRoutes.WHEEL_DAILY_LIMIT
        val past = runBlocking { execute { getApi().turntableDraw(HashMap()) } }
        assertEquals(1006, (past as Result.Failure).errorCode)
    }

    @Test
    fun leavingTheWheelDuringTheCooldownStopsItsCountdown() {
        user.wheelDay = ServerState.today(); user.wheelDraws = GameRoutes.WHEEL_FREE + 1
        user.wheelCooldownUntil = ServerState.now() + GameRoutes.WHEEL_COOLDOWN_S * 1000L
        // java.util.Timer names its threads Timer-0, Timer-1 and so on, so the sets taken before
        // and after opening differ by the countdown's timers.
        val timers = { Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") }.toSet() }
        val before = timers()
        val lucky = open(LuckyActivity::class.java)
        runUntil { Regex("\\d\\d:\\d\\d").matches(text(lucky, R.id.tv_des_item8)) }
        val countdown = timers() - before
        // Removed from started so closeScreens does not tear this screen down a second time.
        started.removeAt(started.size - 1).pause().stop().destroy()
        countdown.forEach { it.join(2000) }
        assertTrue(countdown.isNotEmpty() && countdown.none { it.isAlive })
    }

    @Test
    fun aWrongIdiomAnswerIsRefusedAndARightOneScoresOnce() {
        val idiom = open(IdiomActivity::class.java)
        runUntil { text(idiom, R.id.tv_question) == "画蛇添_" }
        idiom.findViewById<View>(R.id.tv_option2).performClick() // 脚
        runUntil { ShadowToast.getTextOfLatestToast() == "答错了，再想想" }
        assertEquals(0L, user.point)
        runUntil { text(idiom, R.id.tv_question) == "画蛇添_" }
        idiom.findViewById<View>(R.id.tv_option1).performClick() // 足
        runUntil { goldDialog() != null && text(idiom, R.id.tv_question) == "守株_兔" }
        assertEquals(GameRoutes.IDIOM_POINT.toLong(), user.point)
        // Resubmits the answered question, taking 1 as its id; the server refuses with 1008 and
        // pays nothing more.
        val again = runBlocking { execute { getApi().submitAnswer(hashMapOf("idiomGuessId" to "1", "answer" to "足")) } }
        assertEquals(1008, (again as Result.Failure).errorCode)
        assertEquals("再答3题有惊喜", text(idiom, R.id.tv_chances))
    }

    @Test
    fun joiningALotteryCountsAndEndsAtItsLimit() {
        val welfare = open(WelfareActivity::class.java)
        val list = welfare.findViewById<RecyclerView>(R.id.rv_lottery)
        runUntil { (list.adapter?.itemCount ?: 0) == GameRoutes.lotteries.size }
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(welfare).nextStartedActivity
        assertEquals(PrizeDetailActivity::class.java.name, intent.component!!.className)
        val detail = open(PrizeDetailActivity::class.java, intent)
        runUntil { text(detail, R.id.tv_join_progress).contains("0/3") }
        detail.findViewById<View>(R.id.tv_join).performClick()
        runUntil { text(detail, R.id.tv_join_progress).contains("1/3") }
        // The row at position 1 is lottery "2"; one join adds one ticket code and one count to
        // task type 2.
        assertEquals(1, user.lotteryJoins["2"]!!.size)
        assertEquals(1, user.taskCounts[2])
        assertTrue(text(detail, R.id.tv_ticket_codes).contains(user.lotteryJoins["2"]!![0]))
        // Two more codes bring the joins to three, the limit shown in "x/3", so a fourth join is
        // refused with 1011.
        user.lotteryJoins["2"]!!.addAll(listOf("x", "y"))
        val over = runBlocking { execute { getApi().joinLottery(hashMapOf("lotteryId" to "2")) } }
        assertEquals(1011, (over as Result.Failure).errorCode)
    }

    @Test
    fun removeRedProgressAdvancesAndTheDoubleWorksOnce() {
        val red = open(RemoveRedActivity::class.java)
        runUntil { text(red, R.id.tv_progress) == "本关已消除 0/5" }
        red.findViewById<View>(R.id.tv_remove).performClick()
        runUntil { text(red, R.id.tv_progress) == "本关已消除 1/5" && goldDialog() != null }
        assertEquals(GameRoutes.BARRIER_POINT.toLong(), user.point)
        goldDialog()!!.findViewById<View>(R.id.rl_start_double).performClick()
        runUntil { user.point == 2L * GameRoutes.BARRIER_POINT }
        assertEquals(2L * GameRoutes.BARRIER_POINT, user.point)
        user.barriersToday = GameRoutes.BARRIER_DAILY_LIMIT
        val over = runBlocking { execute { getApi().barrier(HashMap()) } }
        assertEquals(1012, (over as Result.Failure).errorCode)
    }

    @Test
    fun theHomeVideoEntryPaysTheVideoTask() {
        user.signDay = ServerState.today() // signed in today: only the video pays
        val video = open(AdVideoActivity::class.java)
        video.findViewById<View>(R.id.tv_play).performClick()
        runUntil { goldDialog() != null }
        // The video task pays 100 points and counts once under task type 1.
        assertEquals(100L, user.point)
        assertEquals(1, user.taskCounts[1])
    }
}
