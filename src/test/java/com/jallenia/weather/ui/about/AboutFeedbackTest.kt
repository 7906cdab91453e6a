/*
 * Tests AboutActivity and NewFeedBackActivity with Robolectric against StubServer. Setup logs in a
 * tourist through SplashViewModel and marks that user as phone-bound, both in ServerState and in
 * LoginManager. It then registers the test on the EventBus, so every MessageEvent type lands in
 * events. Tests click views, wait with the local runUntil while the main looper advances, and then
 * check the activity, LoginManager, and the server's users or UserRoutes records. The registration
 * made in setup is undone in stop after each test.
 */
package com.jallenia.weather.ui.about

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.jallenia.base.constants.AdConstants
import com.jallenia.base.manager.LoginManager
import com.jallenia.lucky.R
import com.jallenia.weather.ui.other.activity.AboutActivity
import com.jallenia.weather.ui.splash.SplashViewModel
import com.jallenia.weather.ui.tool.activity.NewFeedBackActivity
import com.jallenia.weather.ui.web.WebViewActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ServerState
import server.StubServer
import server.UserRoutes
import unnamed.MessageEvent
import java.io.File
import java.time.Duration

/** About (pages, log out, cancel account) and feedback, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AboutFeedbackTest {
    /**
     * The tourist made in setup; tests compare it with LoginManager's id to see that log out or
     * cancel replaced it with another user.
     */
    private lateinit var userId: String
    /**
     * Types of each MessageEvent posted while the test is registered, in order of arrival; log out
     * and cancel must each leave exactly [-1].
     */
    private val events = ArrayList<Int>()

    @Subscribe
    fun onMessage(event: MessageEvent) {
        events += event.type
    }

    @Before
    fun startServer() {
        StubServer.start()
        ServerState.reset()
        AdConstants.nextActivityAdShow = false
        var ok = false
        // login calls its first callback on success, and the flag lets runUntil wait for that
        // callback.
        SplashViewModel().login({ ok = true }, {})
        runUntil { ok }
        // The device's tourist has bound a phone.
        userId = LoginManager.getUserId()
        // The phone number is set on both the server record and the cached login info, because the
        // log-out test checks the server copy and the screen reads LoginManager.
        ServerState.users.getValue(userId).mobile = "13700001111"
        LoginManager.setLoginInfo(LoginManager.getUserInfo()!!.copy(mobile = "13700001111"))
        // Registering only after the login keeps any event the login posts out of events, so the
        // exact-list checks see only what the tested action posts.
        EventBus.getDefault().register(this)
    }

    @After
    fun stop() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Advances the main looper by 200 ms of virtual time per pass, with a 20 ms real sleep for
     * background work, until done holds; the assertion runs before each pass, so the wait fails
     * once 15 s of wall time have gone.
     */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    private fun about(): AboutActivity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

    /**
     * Returns the last dialog that is still showing and holds tv_allow, or null; callers use !!,
     * so a missing confirmation fails the test there.
     */
    private fun shownDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.tv_allow) != null }

    @Test
    fun aboutShowsTheVersionAndOpensThePagesAndFeedback() {
        val screen = about()
        assertTrue(screen.findViewById<TextView>(R.id.tv_version).text.startsWith("版本号"))
        screen.findViewById<View>(R.id.tv_policy).performClick()
        val policy = shadowOf(screen).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, policy.component!!.className)
        // Only that the url contains "policy" is required, not an exact address.
        assertTrue(policy.getStringExtra("url")!!.contains("policy"))
        screen.findViewById<View>(R.id.tv_fb).performClick()
        assertEquals(NewFeedBackActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun logOutGivesANewTouristAndTellsTheMainScreen() {
        val screen = about()
        screen.findViewById<View>(R.id.tv_out).performClick()
        // The wait ends when the screen finishes, after which the login must belong to a different
        // user that is not bound to a phone.
        runUntil { screen.isFinishing }
        assertNotEquals(userId, LoginManager.getUserId())
        assertFalse(LoginManager.isBindMobile())
        assertEquals(listOf(-1), events)
        // The phone account stays on the server.
        assertEquals("13700001111", ServerState.users.getValue(userId).mobile)
    }

    @Test
    fun cancellingTheAccountAfterConfirmingRemovesItOnTheServer() {
        val screen = about()
        screen.findViewById<View>(R.id.tv_zx).performClick()
        // Refusing the confirmation leaves the account on the server.
        shownDialog()!!.findViewById<View>(R.id.tv_not_allow).performClick()
        assertTrue(ServerState.users.containsKey(userId))

        screen.findViewById<View>(R.id.tv_zx).performClick()
        val confirm = shownDialog()!!
        confirm.findViewById<View>(R.id.tv_allow).performClick()
        // The dialog closes at once on the tap, before the cancellation finishes and the screen
        // closes.
        assertFalse(confirm.isShowing)
        runUntil { screen.isFinishing }
        assertFalse(ServerState.users.containsKey(userId))
        // After cancellation the device holds a new user id that also exists on the server.
        assertTrue(ServerState.users.containsKey(LoginManager.getUserId()))
        assertEquals(listOf(-1), events)
    }

    @Test
    fun accountButtonsAreHiddenForACancelledLogin() {
        // Only the cached login info changes here: valid = 0 is enough to hide both account
        // buttons.
        LoginManager.setLoginInfo(LoginManager.getUserInfo()!!.copy(valid = 0))
        val screen = about()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_zx).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_out).visibility)
    }

    @Test
    fun feedbackChecksItsFieldsUploadsThePictureAndReachesTheServer() {
        val screen = Robolectric.buildActivity(NewFeedBackActivity::class.java).setup().get()
        val b = screen.mDataBinding
        // No click happens until the view model holds an ossConfig value.
        runUntil { screen.mViewModel.ossConfig.value != null }
        // Six categories, with the first one preselected; that one is the only category in the
        // sent feedback at the end.
        assertEquals(6, b.rvCategory.adapter!!.itemCount)
        assertTrue(screen.mViewModel.suggestions.value!![0].isSelect)

        // Submit checks its fields in order, description then contact then picture, and each empty
        // field stops it with its own toast; the empty feedbacks list confirms that nothing was
        // sent.
        b.tvSubmit.performClick()
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast())
        // A quick description fills the description.
        b.rvQuickDesc.measure(0, 0); b.rvQuickDesc.layout(0, 0, 1080, 1200)
        b.rvQuickDesc.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("说有雨却没下", b.etContent.text.toString())
        b.tvSubmit.performClick()
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast())
        b.etContact.setText("13700001111")
        b.tvSubmit.performClick()
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast())
        assertTrue(UserRoutes.feedbacks.isEmpty())

        b.ivPic.performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        // A four-byte file in the cache directory is the picked picture, and its size is compared
        // with the stored upload at the end.
        val picture = File.createTempFile("pic", ".jpg", screen.cacheDir).apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        // Returns the file as the result of the pick request that ivPic started.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        runUntil { screen.mViewModel.picUrl.value != null }

        // With feedBack refused, submit shows the failure toast and the screen stays open, so the
        // second submit can still succeed.
        StubServer.refuse += "feedBack"
        b.tvSubmit.performClick()
        runUntil { ShadowToast.getTextOfLatestToast() == "提交失败，请稍后再试" }
        StubServer.refuse -= "feedBack"
        b.tvSubmit.performClick()
        runUntil { screen.isFinishing }
        val sent = UserRoutes.feedbacks.single()
        // The categories are sent as a JSON array string holding the single preselected category.
        assertEquals("[\"天气不准\"]", sent.categories)
        assertEquals("说有雨却没下", sent.content)
        assertEquals(userId, sent.userId)
        // The upload is found by the part of pic after "/oss/", and it holds the 4 bytes written
        // above.
        assertEquals(4, UserRoutes.ossFiles.getValue(sent.pic.substringAfter("/oss/")).size)
    }
}
