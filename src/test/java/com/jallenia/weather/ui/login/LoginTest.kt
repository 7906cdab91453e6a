package com.jallenia.weather.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.jallenia.base.constants.AdConstants
import com.jallenia.base.manager.LoginManager
import com.jallenia.lucky.R
import com.jallenia.lucky.wxapi.WXEntryActivity
import com.jallenia.weather.ui.login.activity.LoginActivity
import com.jallenia.weather.ui.login.activity.LoginBindActivity
import com.jallenia.weather.ui.login.activity.LoginVerifyActivity
import com.jallenia.weather.ui.splash.SplashViewModel
import com.tencent.mm.opensdk.openapi.WeChatStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast
import server.ServerState
import server.StubServer
import server.UserRoutes
import unnamed.ActivityLoginBindBinding
import unnamed.ActivityLoginVerifyBinding
import java.time.Duration

/** Sign-in: SMS code login and phone binding, one-key login, WeChat login, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Id of the tourist logged in by setup.
     */
    private lateinit var touristId: String

    @Before
    fun startServer() {
        StubServer.start()
        ServerState.reset()
        WeChatStandIn.reset()
        AdConstants.nextActivityAdShow = false
        var ok = false
        // Only the success callback sets ok, so a failed login ends in runUntil's timeout.
        SplashViewModel().login({ ok = true }, {})
        runUntil { ok }
        touristId = LoginManager.getUserId()
    }

    @After
    fun clearSim() {
        // Cleared so a test that blanks the SIM number cannot affect later ones.
        System.clearProperty("sim.number")
    }

    /**
     * Each round advances 200 ms of main-looper time and sleeps 20 ms of real time for work on
     * other threads. It fails with "timed out" after 15 real seconds, unlike the quieter loop in
     * MainActivityTest.
     */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    /**
     * Text of the latest toast, or null if none has been shown.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    private fun send(b: ActivityLoginVerifyBinding, phone: String) {
        b.etPhone.setText(phone)
        b.tvSendCode.performClick()
    }

    @Test
    fun smsLoginNeedsTheAgreementRefusesAWrongOrOldCodeAndBindsThePhone() {
        val screen = Robolectric.buildActivity(LoginVerifyActivity::class.java).setup().get()
        val b = screen.mDataBinding
        send(b, "13700001111")
        // Without the agreement ticked, the tip shows and nothing reaches the server, as the empty
        // log shows.
        assertEquals(LoginActivity.AGREEMENT_TIP, toast())
        assertTrue(UserRoutes.smsLog.isEmpty())

        b.ivAgreement.performClick()
        // A seven-digit number is refused on the client.
        send(b, "1370000")
        assertEquals("请输入正确的手机号", toast())
        send(b, "13700001111")
        runUntil { toast() == "验证码已发送" }
        // Each log entry pairs a number with its code; single() also checks that exactly one code
        // was sent.
        val code = UserRoutes.smsLog.single().second
        // The send button stays disabled while its countdown runs.
        assertFalse(b.tvSendCode.isEnabled)

        // Picks a code sure to differ from the real one.
        b.etCode.setText(if (code == "1234") "4321" else "1234")
        b.tvLogin.performClick()
        runUntil { toast() == "验证码错误" }
        assertFalse(LoginManager.isBindMobile())

        val now = System.currentTimeMillis()
        // The server clock jumps six minutes ahead, so the real code is reported expired.
        ServerState.clock = { now + 6 * 60_000 }
        b.etCode.setText(code)
        b.tvLogin.performClick()
        runUntil { toast() == "验证码已过期，请重新获取" }
        // A minute later (the button's countdown over) a new code can be sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        send(b, "13700001111")
        // Waits for the second send to reach the server log.
        runUntil { UserRoutes.smsLog.size == 2 }
        b.etCode.setText(UserRoutes.smsLog.last().second)
        b.tvLogin.performClick()
        runUntil { screen.isFinishing }
        // The tourist's own account took the phone.
        assertEquals(touristId, LoginManager.getUserId())
        assertEquals("13700001111", LoginManager.getUserInfo()!!.mobile)
        // Both the client's stored user and the server record now carry the phone.
        assertEquals("13700001111", ServerState.users.getValue(touristId).mobile)
    }

    @Test
    fun bindingAPhoneThatHasAnAccountMergesIntoIt() {
        // Another device's account already owns the phone with 500 points, while the tourist has
        // 100.
        val owner = ServerState.touristFor("other-device").apply { mobile = "13900002222"; point = 500 }
        ServerState.users.getValue(touristId).point = 100
        val screen = Robolectric.buildActivity(LoginBindActivity::class.java).setup().get()
        val b: ActivityLoginBindBinding = screen.mDataBinding
        b.ivAgreement.performClick()
        b.etPhone.setText("13900002222")
        b.tvSendCode.performClick()
        runUntil { UserRoutes.smsLog.isNotEmpty() }
        b.etCode.setText(UserRoutes.smsLog.single().second)
        b.tvLogin.performClick()
        runUntil { screen.isFinishing }
        assertEquals(owner.id, LoginManager.getUserId())
        assertEquals(600L, owner.point)
        // After binding, the client is logged in as the owner with 500 + 100 = 600 points, and the
        // tourist record is gone.
        assertNull(ServerState.users[touristId])
    }

    @Test
    fun oneKeyLoginUsesTheSimNumberAndWithoutASimOnlyWeChatIsOffered() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // With sim.number unset, the SIM number 13800138000 shows masked as 138****8000.
        assertEquals("138****8000", screen.findViewById<android.widget.TextView>(R.id.tv_phone_number).text.toString())
        screen.findViewById<View>(R.id.tv_one_key_login).performClick()
        assertEquals(LoginActivity.AGREEMENT_TIP, toast())
        screen.findViewById<View>(R.id.ll_agreement).performClick()
        screen.findViewById<View>(R.id.tv_one_key_login).performClick()
        runUntil { screen.isFinishing }
        assertEquals("13800138000", LoginManager.getUserInfo()!!.mobile)
        assertEquals(touristId, LoginManager.getUserId())

        // An empty number means no SIM: the one-key button is not in the layout, and the WeChat
        // button is.
        System.setProperty("sim.number", "")
        val noSim = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertNull(noSim.findViewById<View>(R.id.tv_one_key_login))
        assertNotNull(noSim.findViewById<View>(R.id.tv_wechat_login))
    }

    @Test
    fun weChatLoginExchangesTheAuthCodeOnTheServer() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.ll_agreement).performClick()
        screen.findViewById<View>(R.id.tv_wechat_login).performClick()
        val answer: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WXEntryActivity::class.java.name, answer.component!!.className)
        Robolectric.buildActivity(WXEntryActivity::class.java, answer).setup()
        runUntil { screen.isFinishing }
        assertTrue(LoginManager.isBindWeChat())
        assertEquals("微信用户", LoginManager.getUserInfo()!!.nickname)
        assertEquals("wx-standin-user", ServerState.users.getValue(touristId).unionid)

        // A code works once: the same answer again is refused.
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        Robolectric.buildActivity(WXEntryActivity::class.java, answer).setup()
        // A refusal has no event to wait for. The test pumps ten rounds of 200 ms looper time and
        // 50 ms sleep, then checks that the second screen stayed open.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(50) }
        assertFalse(again.isFinishing)
    }
}
