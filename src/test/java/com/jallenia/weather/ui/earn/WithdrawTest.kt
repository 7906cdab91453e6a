/*
 * Drives the withdraw screen against the local stub server. Setup starts the server, resets its
 * state and registers a tourist through the app's own API call. It then stores that login and
 * keeps the single server user it created. Each test seeds that user with points, a real name or
 * past withdrawals before opening the screen. Helpers wait until the amounts and balance have
 * loaded, read amounts by laying out the list, and find the certification dialogs by fragment tag.
 * Assertions check both the screen and the server's user record, because the server deducts points
 * and records each withdrawal's status.
 */
package com.jallenia.weather.ui.earn

import android.app.Activity
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.base.constants.AdConstants
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi
import com.jallenia.base.manager.LoginManager
import com.jallenia.lucky.R
import com.jallenia.weather.runUntil
import com.jallenia.weather.ui.earn.activity.WithDrawActivity
import com.jallenia.weather.ui.web.WebViewActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ServerState
import server.StubServer
import server.User
import server.Withdrawal
import java.time.Duration

/** The withdraw screen and the real-name certification, as a user with points meets them. */
@RunWith(RobolectricTestRunner::class)
class WithdrawTest {
    /**
     * The only user on the server after setup's registration; tests write to it to seed state and
     * read it back to see what the server did.
     */
    private lateinit var user: User
    /**
     * Every controller openScreen has built, kept so teardown can take each one down.
     */
    private val started = ArrayList<ActivityController<out Activity>>()
    /**
     * Card number the server accepts; the failed-certification test submits a variant the server
     * rejects.
     */
    private val validId = "11010519491231002X"

    @Before
    fun startServer() {
        StubServer.start()
        ServerState.reset()
        AdConstants.nextActivityAdShow = false
        // runBlocking waits for the registration call, and the cast to Result.Success fails setup
        // at once if the call did not succeed.
        val info = runBlocking { execute { getApi().doRegisterTourist(hashMapOf("deviceId" to "withdraw-test")) } }
        LoginManager.setLoginInfo((info as Result.Success).data)
        // single() also checks that the reset left no other user behind.
        user = ServerState.users.values.single()
    }

    @After
    fun closeScreens() {
        // Dialogs are dismissed first, then controllers are stopped newest first.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        // runCatching lets teardown go on when one controller's lifecycle step throws.
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // Runs anything still posted to the main looper so it cannot spill into the next test.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openScreen(): WithDrawActivity {
        val screen = Robolectric.buildActivity(WithDrawActivity::class.java).also { started += it }.setup().get()
        // Loading is asynchronous, so this waits until the list has rows and the balance text is
        // set.
        runUntil { amounts(screen).isNotEmpty() && screen.findViewById<TextView>(R.id.tv_point).text.isNotEmpty() }
        return screen
    }

    private fun amounts(screen: WithDrawActivity): List<String> {
        val list = screen.findViewById<RecyclerView>(R.id.rv_withdraw)
        // The list gets a 1000 by 2000 area so view holders exist. Rows outside it return null and
        // are dropped by mapNotNull, so a long list would come back short.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull {
            list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.tv_amount)?.text?.toString()
        }
    }

    private fun select(screen: WithDrawActivity, position: Int) {
        // The !! fails the test if that row was not laid out; callers first go through openScreen,
        // which lays the list out.
        screen.findViewById<RecyclerView>(R.id.rv_withdraw).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Gives a view only while the fragment is added, so null also means the dialog has closed;
     * tests wait on that.
     */
    private fun dialog(screen: WithDrawActivity, tag: String = "certification"): View? =
        (screen.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.takeIf { it.isAdded }?.view

    private fun fill(form: View, name: String, mobile: String, card: String) {
        form.findViewById<EditText>(R.id.edit_certification_name).setText(name)
        form.findViewById<EditText>(R.id.edit_certification_mobile).setText(mobile)
        form.findViewById<EditText>(R.id.edit_certification_card).setText(card)
    }

    private fun submit(form: View) {
        // Advances the main looper 1.1 seconds before every click, so repeated submits in one test
        // are at least that far apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        form.findViewById<View>(R.id.but_submit_certification).performClick()
    }

    @Test
    fun theScreenOffersAtMostSixAmountsNotYetWithdrawnAndACertifiedUserWithdrawsDirectly() {
        user.point = 23456
        user.realName = "张三"
        // With this w30 withdrawal already done, the list starts at 1元 rather than the 0.3元 that
        // heads the list in the second test.
        user.withdrawals += Withdrawal(1, "w30", "13800000000", "张三", validId).apply { status = 1 }
        val screen = openScreen()
        assertEquals("23456", screen.findViewById<TextView>(R.id.tv_point).text.toString())
        assertEquals(listOf("1元", "5元", "10元", "20元", "50元", "100元"), amounts(screen))

        // Nothing is selected and the name is certified, so this withdraws the first amount, 1元,
        // with no dialog.
        screen.findViewById<View>(R.id.tv_withdraw).performClick()
        runUntil {
            amounts(screen).firstOrNull() == "5元" && screen.findViewById<TextView>(R.id.tv_point).text.toString() == "13456"
        }
        // 23456 − 13456 = 10000, so 1元 costs 10000 points; once withdrawn, 1元 leaves the list and
        // 5元 comes first.
        assertEquals(13456L, user.point)
        assertEquals("13456", screen.findViewById<TextView>(R.id.tv_point).text.toString())

        // More than the balance: the server refuses and the screen shows it.
        screen.findViewById<View>(R.id.tv_withdraw).performClick()
        runUntil { ShadowToast.getTextOfLatestToast() == "金币不足，无法提现" }
        assertEquals("金币不足，无法提现", ShadowToast.getTextOfLatestToast())
        assertEquals(13456L, user.point)
    }

    @Test
    fun certificationRefusesAnEmptyNameThenAValidSubmissionShowsSuccessAndTheRecord() {
        user.point = 20000
        val screen = openScreen()
        // Position 1 is 1元, because a user with no withdrawals sees 0.3元 first.
        select(screen, 1) // 1元
        screen.findViewById<View>(R.id.tv_withdraw).performClick()
        // With no real name on the user, the withdraw click opens the certification dialog instead
        // of withdrawing.
        runUntil { dialog(screen) != null }
        val form = dialog(screen)!!
        fill(form, "", "13800000000", validId)
        submit(form)
        // The empty name is caught on the client, so the toast is there with no server round trip.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast())
        // First withdrawal: the agreement must be ticked.
        form.findViewById<EditText>(R.id.edit_certification_name).setText("张三")
        submit(form)
        assertEquals("请勾选《灵活就业合作伙伴协议》", ShadowToast.getTextOfLatestToast())
        // iv_selector ticks the agreement box.
        form.findViewById<View>(R.id.iv_selector).performClick()
        submit(form)
        runUntil { dialog(screen, "certification_success") != null }
        assertTrue(dialog(screen, "certification_success")!!.findViewById<TextView>(R.id.tv_certification_success).isShown)
        assertEquals(1, user.withdrawals.single().status)
        // 20000 − 10000: the 1元 withdrawal went through right after certification.
        assertEquals(10000L, user.point)
        runUntil { amounts(screen).none { it == "1元" } }
        assertEquals(listOf("0.3元", "5元", "10元", "20元", "50元", "100元"), amounts(screen))
    }

    @Test
    fun overTheBalanceTheDialogShowsTheServersRefusal() {
        // No points are seeded, so the registered user cannot cover the first amount. The refusal
        // lands in the dialog's error text rather than a toast, and no withdrawal is recorded.
        val screen = openScreen()
        screen.findViewById<View>(R.id.tv_withdraw).performClick()
        runUntil { dialog(screen) != null }
        val form = dialog(screen)!!
        fill(form, "张三", "13800000000", validId)
        form.findViewById<View>(R.id.iv_selector).performClick()
        submit(form)
        val error = form.findViewById<TextView>(R.id.tv_certification_error)
        runUntil { error.text.isNotEmpty() }
        assertEquals("金币不足，无法提现", error.text.toString())
        assertTrue(user.withdrawals.isEmpty())
    }

    @Test
    fun aFailedCertificationComesBackFilledAndIsResubmittedByEdit() {
        user.point = 5000
        val screen = openScreen()
        // With nothing selected, the first amount for a new user, 0.3元, is withdrawn.
        screen.findViewById<View>(R.id.tv_withdraw).performClick() // 0.3元
        runUntil { dialog(screen) != null }
        var form = dialog(screen)!!
        fill(form, "张三", "13800000000", "110105194912310021") // wrong check digit
        form.findViewById<View>(R.id.iv_selector).performClick()
        submit(form)
        // A rejected card closes the dialog, records status 2 and leaves the 5000 points
        // untouched.
        runUntil { dialog(screen) == null }
        assertEquals(2, user.withdrawals.single().status)
        assertEquals(5000L, user.point)

        screen.findViewById<View>(R.id.tv_withdraw).performClick()
        runUntil { dialog(screen) != null }
        form = dialog(screen)!!
        // Reopening shows the failed state with the earlier card number still filled in, so only
        // the wrong field is edited.
        assertEquals("认证失败", form.findViewById<TextView>(R.id.tv_certification_title).text.toString())
        assertEquals("110105194912310021", form.findViewById<EditText>(R.id.edit_certification_card).text.toString())
        form.findViewById<EditText>(R.id.edit_certification_card).setText(validId)
        form.findViewById<View>(R.id.iv_selector).performClick()
        submit(form)
        runUntil { user.withdrawals.single().status == 1 && dialog(screen) == null }
        // 5000 − 3000 = 2000, so 0.3元 costs 3000 points, at the same rate as 1元 for 10000.
        assertEquals(2000L, user.point)
    }

    @Test
    fun theAgreementLinkOpensItsPage() {
        val screen = openScreen()
        screen.findViewById<View>(R.id.tv_withdraw).performClick()
        runUntil { dialog(screen) != null }
        val tips = dialog(screen)!!.findViewById<TextView>(R.id.tv_tips)
        // The tips text must carry exactly one clickable span; single() fails otherwise.
        val spans = (tips.text as Spanned).getSpans(0, tips.text.length, ClickableSpan::class.java)
        spans.single().onClick(tips)
        runUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        // The span starts WebViewActivity with a url extra whose path ends in /agreement/withdraw.
        assertTrue(intent.getStringExtra("url")!!.endsWith("/agreement/withdraw"))
    }
}
