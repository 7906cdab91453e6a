/*
 * Drives SplashActivity with Robolectric against StubServer, with ServerState reset before each
 * test. Each test builds the activity, clicks buttons on the latest shown dialog through click,
 * and then waits with runUntil for the next started activity or dialog. The first test depends on
 * its order of steps. The tourist login of the first start creates the single user its assertion
 * reads, and the address saved afterwards is what sends the second start to MainActivity.
 */
package com.jallenia.weather.ui

import android.os.Looper
import android.widget.TextView
import com.jallenia.base.constants.AdConstants
import com.jallenia.base.data.bean.MyAddressBean
import com.jallenia.base.manager.LoginManager
import com.jallenia.lucky.R
import com.jallenia.weather.manager.LocalPlaceManager
import com.jallenia.weather.runUntil
import com.jallenia.weather.ui.city.activity.AddCityActivity
import com.jallenia.weather.ui.main.MainActivity
import com.jallenia.weather.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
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
import java.time.Duration

/** A cold start as a new user: agreement, config, tourist login, splash ad, choosing a city, main screen. */
@RunWith(RobolectricTestRunner::class)
class SplashFlowTest {
    /**
     * Resetting ServerState in every test keeps users from earlier tests out of ServerState.users,
     * which the single() lookup in the first test needs.
     */
    @Before
    fun startServer() {
        StubServer.start()
        ServerState.reset()
        // The pending-interstitial flag is process-wide; a start in another test leaves it set.
        AdConstants.nextActivityAdShow = false
    }

    /**
     * Acts on whichever dialog ShadowDialog reports as latest at the moment of the call, so each
     * click reaches the dialog most recently shown; a view missing from it fails the test with a
     * null dereference.
     */
    private fun click(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).performClick()

    @Test
    fun acceptingLogsInAndAsksForACityThenASecondStartSkipsTheAgreementToMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        click(R.id.tv_allow)
        // The test accepts the agreement and then waits, because the next activity is only started
        // after the login finishes.
        runUntil { shadowOf(splash).peekNextStartedActivity() != null }
        // No city yet: the add-city page in its start mode comes first.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(AddCityActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("is_from_splash", false))
        // Exactly one user exists on the server after the tourist login, and LoginManager holds
        // that user's id.
        assertEquals(ServerState.users.values.single().id, LoginManager.getUserId())

        LocalPlaceManager.saveAddress(MyAddressBean.RequestAddressBean(330100, "30.27", "120.15", "杭州市"))
        // Clearing the shadow's dialog record removes the first start's agreement dialog, so the
        // null check below can only see a dialog from the second start.
        ShadowDialog.reset()
        // The interstitial the first start left pending is for the page it opened.
        AdConstants.nextActivityAdShow = false
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // No agreement dialog appears, because the acceptance from the first start is remembered.
        assertNull(ShadowDialog.getLatestDialog())
        runUntil { shadowOf(again).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusingTwiceLeaves() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The first refusal opens a dialog with tv_close; closing it and refusing again must
        // finish the activity, and each click targets the latest dialog at that moment.
        click(R.id.tv_not_allow)
        click(R.id.tv_close)
        click(R.id.tv_not_allow)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun refusedLoginShowsTheRetryDialog() {
        // While the route name is in StubServer.refuse, the tourist registration fails, so
        // accepting leads to the dialog that carries tv_visit_login instead of a new page.
        StubServer.refuse += "doRegisterTourist"
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        click(R.id.tv_allow)
        runUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_visit_login) != null }
        // The refusal is lifted before the retry click, so the retry registers the tourist and
        // moves on to the add-city page.
        StubServer.refuse -= "doRegisterTourist"
        click(R.id.tv_visit_login)
        runUntil { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(AddCityActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
