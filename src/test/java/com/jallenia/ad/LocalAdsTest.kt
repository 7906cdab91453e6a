/*
 * Robolectric tests of SQAdBridge's self-served splash and interstitial against the stub server.
 * setUp starts the server, initialises SQAdManager with a full ad config, sets both local ad
 * intervals to 1 and builds a host activity. Because image loading and countdowns run on real
 * time, waitFor steps the main looper and sleeps until a condition holds. The tests check that
 * finish and close callbacks fire once, that a broken image still lets the splash finish, and that
 * the interstitial falls through when no self-served ad is due.
 */
package com.jallenia.ad

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.jallenia.ad.config.AdCfgInject
import com.jallenia.ad.config.AdConfig
import com.jallenia.ad.config.FeedAdConfig
import com.jallenia.ad.config.FullAdConfig
import com.jallenia.ad.config.InterstitialAdConfig
import com.jallenia.ad.config.LocalAdConfig
import com.jallenia.ad.config.RewardVideoAdConfig
import com.jallenia.ad.config.SplashAdConfig
import com.jallenia.ad.insert.LocalInsertAdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The self-served splash and interstitial, fetched from the server stand-in through SQAdBridge. */
@RunWith(RobolectricTestRunner::class)
class LocalAdsTest {
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        server.StubServer.start()
        val app = RuntimeEnvironment.getApplication()
        val pos = InterstitialAdConfig("insert", 1, 1)
        SQAdManager.init(app, AdConfig("app", "幸运天气", "test", "1.0.0", "1", object : AdCfgInject {
            override fun getUserId(ctx: android.content.Context) = "10000"
        }, "7", 1, SplashAdConfig("splash", 9, 0, 1, Activity::class.java, Activity::class.java),
            RewardVideoAdConfig("video", 1, 1), pos, FeedAdConfig("feed", 9, 0), FullAdConfig("full", 1, 0)))
        // The interstitial test later sets insertInterval to 0 to reach the case with no
        // self-served ad.
        LocalAdConfig.splashInterval = 1
        LocalAdConfig.insertInterval = 1
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /** Runs the main looper (and its clock) until [done], for up to [seconds] of real time. */
    private fun waitFor(seconds: Long, done: () -> Boolean) {
        // Gives up silently at the deadline, so callers assert after waiting.
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < end) {
            // Each pass moves the looper clock 20 ms and sleeps 20 ms of real time for background
            // work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /**
     * Two splashes share the screen, each taking half the height, so one can be skipped while the
     * other counts down.
     */
    @Test
    fun splashRendersAndFinishesOnceOnSkipAndOnceOnTimeout() {
        val skipped = FrameLayout(activity)
        val waited = FrameLayout(activity)
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(skipped, LinearLayout.LayoutParams(-1, 0, 1f))
            addView(waited, LinearLayout.LayoutParams(-1, 0, 1f))
        })
        var skippedDone = 0
        var waitedDone = 0
        val bridge = SQAdBridge(activity)
        bridge.startSplash(activity, skipped, {}) { skippedDone++ }
        bridge.startSplash(activity, waited, {}) { waitedDone++ }
        // Re-queried on each call because the image views appear only after the splash renders.
        val images = { listOf(R.id.iv1, R.id.iv2, R.id.iv3).flatMap { id -> listOf(skipped, waited).map { it.findViewById<ImageView?>(id) } } }
        waitFor(20) { images().all { it?.drawable != null } }
        images().forEach { assertNotNull(it?.drawable) }
        val skip = skipped.findViewById<View>(R.id.tv_skip)
        assertEquals(View.VISIBLE, skip.visibility)
        // The second click checks that skipping finishes only once.
        skip.performClick()
        skip.performClick()
        assertEquals(1, skippedDone)
        assertEquals(0, waitedDone)
        // The countdown ticks in real time (5 s), then a little longer to see no second finish.
        waitFor(20) { waitedDone > 0 }
        // Waits one more second to confirm neither splash finishes a second time.
        waitFor(1) { false }
        assertEquals(1, skippedDone)
        assertEquals(1, waitedDone)
    }

    @Test
    fun aSplashWhoseImageFailsToLoadStillShowsAndFinishes() {
        // An image URL under the api.base.url system property that the test expects to fail to
        // load.
        val gone = System.getProperty("api.base.url") + "img/gone.png"
        server.StubServer.route("randomAdSplash") { mapOf("jump_type" to "0", "img1_url" to gone, "is_shake" to "0") }
        val box = FrameLayout(activity).also { activity.setContentView(it) }
        var done = 0
        SQAdBridge(activity).startSplash(activity, box, {}) { done++ }
        waitFor(20) { box.findViewById<View?>(R.id.tv_skip)?.visibility == View.VISIBLE }
        // AdRoutes is registered again before the skip click.
        server.AdRoutes.register()
        box.findViewById<View>(R.id.tv_skip).performClick()
        assertEquals(1, done)
    }

    @Test
    fun interstitialOpensTheAdScreenAndRunsItsCloseCallback() {
        var closed = 0
        // Runs with insertInterval 1 from setUp.
        SQAdBridge(activity).startInterstitial(activity, onClose = { closed++ })
        var started: android.content.Intent? = null
        // nextStartedActivity removes the intent it returns, so it is saved in started.
        waitFor(20) { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        assertEquals(LocalInsertAdActivity::class.java.name, started!!.component!!.className)
        // The ad screen is built from the captured intent so it gets the same extras.
        val ad = Robolectric.buildActivity(LocalInsertAdActivity::class.java, started).setup().get()
        val top = ad.findViewById<ImageView>(R.id.iv_top)
        waitFor(20) { top.drawable != null }
        assertNotNull(top.drawable)
        assertEquals(0, closed)
        ad.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(ad.isFinishing)
        assertEquals(1, closed)

        // When no self-served ad is due, the network's (empty) interstitial closes at once.
        LocalAdConfig.insertInterval = 0
        // With interval 0 the close callback fires with no activity started.
        SQAdBridge(activity).startInterstitial(activity, onClose = { closed++ })
        waitFor(1) { closed == 2 }
        assertEquals(2, closed)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
