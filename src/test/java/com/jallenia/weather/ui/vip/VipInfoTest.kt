/*
 * Drives VipInfoActivity under Robolectric against StubServer and ServerState, checking the
 * package list, WeChat pay, balance pay and the member web page. Before each test, setUp resets
 * the server, WeChatStandIn and the ad flag, then logs in through SplashViewModel, so ServerState
 * holds exactly one user. open() builds the activity and polls until the view model's member info
 * and the package adapter are both filled. Tests then click views and read toasts, showing
 * dialogs, started intents and the server's user record. The payment tests rely on
 * answerFromWeChat, which takes the started WXPayEntryActivity intent and builds that activity
 * itself.
 */
package com.jallenia.weather.ui.vip

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.jallenia.base.constants.AdConstants
import com.jallenia.base.manager.LoginManager
import com.jallenia.lucky.R
import com.jallenia.lucky.wxapi.WXPayEntryActivity
import com.jallenia.weather.ui.login.activity.LoginActivity
import com.jallenia.weather.ui.splash.SplashViewModel
import com.jallenia.weather.ui.vip.activity.VipInfoActivity
import com.jallenia.weather.ui.web.WebViewActivity
import com.tencent.mm.opensdk.openapi.WeChatStandIn
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ServerState
import server.StubServer
import server.User
import unnamed.LoginSuccessEvent
import java.time.Duration

/** The member screen: packages, WeChat pay through the stand-in, the balance-pay ad loop, the header. */
@RunWith(RobolectricTestRunner::class)
class VipInfoTest {
    /**
     * The Robolectric application; nextStarted reads its queue of started activities.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        StubServer.start()
        ServerState.reset()
        WeChatStandIn.reset()
        // A static flag, so it is reset here rather than left as an earlier test set it.
        AdConstants.nextActivityAdShow = false
        var ok = false
        // Login is asynchronous and only the success callback sets ok, so a failed login makes
        // runUntil fail with its timeout.
        SplashViewModel().login({ ok = true }, {})
        runUntil { ok }
    }

    /**
     * Each round advances the main looper by 200 ms of scheduled time and sleeps 20 ms of real
     * time so background work such as server calls can finish. It fails with "timed out" after 15
     * s of real time, so a condition that turns true after three rounds costs about 60 ms real and
     * 600 ms of looper time.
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
     * single() throws on zero or several users, so this also checks that setUp made exactly one.
     */
    private fun user(): User = ServerState.users.values.single()

    private fun open(): Pair<ActivityController<VipInfoActivity>, VipInfoActivity> {
        val controller = Robolectric.buildActivity(VipInfoActivity::class.java).setup()
        val vip = controller.get()
        // Waits for both the member info and a non-empty adapter; either alone may arrive first.
        runUntil { vip.mViewModel.memberInfo.value?.priceList != null && vip.mDataBinding.rvVipPackage.adapter!!.itemCount > 0 }
        return controller to vip
    }

    /**
     * lastOrNull picks the most recently shown matching dialog when several are open and contain
     * the id.
     */
    private fun shownDialog(id: Int): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    /**
     * nextStartedActivity removes the intent from the queue, so a second call returns the next one
     * or null.
     */
    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** WeChat answers by opening the app's pay entry screen; run it as the system would. */
    private fun answerFromWeChat() {
        var answer: Intent? = null
        // The also block stores the intent before the null check, so the intent popped from the
        // queue is not lost.
        runUntil { nextStarted()?.also { answer = it } != null }
        assertEquals(WXPayEntryActivity::class.java.name, answer!!.component!!.className)
        // Building with the answer intent runs the entry screen's onCreate on that intent; idle
        // then runs its posted work, so the toast is there to read.
        Robolectric.buildActivity(WXPayEntryActivity::class.java, answer).setup()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun packagesComeFromTheServerAndSelectingOneShowsItsPrice() {
        val (_, vip) = open()
        val b = vip.mDataBinding
        assertEquals(4, b.rvVipPackage.adapter!!.itemCount)
        assertEquals("12元", b.tvPrice.text.toString())
        assertEquals("终身", b.tvPackageType.text.toString())
        assertEquals("开通会员享多项VIP特权", b.tvExpireTime.text.toString())
        assertEquals("点击登录", b.tvNickname.text.toString())

        // Until it is measured and laid out the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        b.rvVipPackage.measure(0, 0); b.rvVipPackage.layout(0, 0, 1080, 1200)
        b.rvVipPackage.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("6元", b.tvPrice.text.toString())
        assertEquals("包月", b.tvPackageType.text.toString())
    }

    @Test
    fun withoutTheServerTheLocalPackagesShow() {
        // The named route fails while listed; finally removes it because StubServer is shared by
        // every test.
        StubServer.refuse += "getMemberInfo"
        try {
            val (_, vip) = open()
            assertEquals(4, vip.mDataBinding.rvVipPackage.adapter!!.itemCount)
            // Four items still show even though the call failed, along with the failure toast.
            assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast())
        } finally {
            StubServer.refuse -= "getMemberInfo"
        }
    }

    @Test
    fun weChatPayWithoutBindingGoesThroughLoginAndEndsNotPaid() {
        val (_, vip) = open()
        vip.mDataBinding.tvWechatPay.performClick()
        // With no bound unionid the pay click shows a dialog, and accepting it starts
        // LoginActivity instead of paying.
        shownDialog(R.id.tv_allow)!!.findViewById<TextView>(R.id.tv_allow).performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)

        // Back from the login screen: the purchase resumes and an order is made on the server.
        EventBus.getDefault().post(LoginSuccessEvent())
        // WeChatStandIn was reset and payPaid is not set here, so the order is made but not paid.
        answerFromWeChat()
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast())
        val order = user().orders.values.single()
        assertEquals("4", order.memberType)
        assertFalse(order.paid)
        assertEquals(0L, user().memberExceedTime)
        assertFalse(LoginManager.isPaymentMember())
    }

    @Test
    fun aPaidOrderMakesTheUserAMemberAndTheHeaderShowsTheExpiry() {
        // The unionid is set on both the client's login info and the server user, so the pay click
        // goes straight to WeChat without the login dialog.
        val info = LoginManager.getUserInfo()!!.copy(unionid = "wx-1")
        user().unionid = "wx-1"
        LoginManager.setLoginInfo(info)
        // Makes the WeChat answer report a paid order.
        WeChatStandIn.payPaid = true
        val (controller, vip) = open()
        vip.mDataBinding.tvWechatPay.performClick()
        answerFromWeChat()
        assertTrue(user().orders.values.single().paid)
        // After a paid order a dialog from the ad module, holding tv_desc, is showing.
        assertNotNull(shownDialog(com.jallenia.ad.R.id.tv_desc))

        // Back from WeChat the screen asks for the member info again.
        controller.pause().resume()
        // Waits until the header text ends with the expiry suffix, which only a member's header
        // has.
        runUntil { vip.mDataBinding.tvExpireTime.text.endsWith("到期") }
        assertTrue(LoginManager.isPaymentMember())
    }

    @Test
    fun balancePayPlaysAVideoBeforeEachConfirmation() {
        val (_, vip) = open()
        vip.mDataBinding.llPayTypeBalance.performClick()
        // Choosing balance pay swaps which pay button is visible.
        assertEquals(View.VISIBLE, vip.mDataBinding.tvBalancePay.visibility)
        assertEquals(View.GONE, vip.mDataBinding.tvWechatPay.visibility)
        vip.mDataBinding.tvBalancePay.performClick()
        // Each confirmation dialog comes after a video, so the test polls for it rather than
        // expecting it at once.
        runUntil { shownDialog(R.id.tv_allow) != null }
        val first = shownDialog(R.id.tv_allow)!!
        first.findViewById<TextView>(R.id.tv_allow).performClick()
        assertFalse(first.isShowing)
        runUntil { shownDialog(R.id.tv_allow) != null }
        // Declining the second confirmation ends the loop: no dialog stays open and the server
        // holds no order.
        shownDialog(R.id.tv_allow)!!.findViewById<TextView>(R.id.tv_not_allow).performClick()
        assertEquals(null, shownDialog(R.id.tv_allow))
        assertTrue(user().orders.isEmpty())
    }

    @Test
    fun memberPageOpensTheWebPage() {
        val (_, vip) = open()
        vip.mDataBinding.tvMemberPage.performClick()
        val intent = nextStarted()!!
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        // Only the scheme of the url extra is checked.
        assertTrue(intent.getStringExtra("url")!!.startsWith("https://"))
    }
}
