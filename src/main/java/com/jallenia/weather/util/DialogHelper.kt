/*
 * Builds and shows the app's modal dialogs. Each method inflates its own layout into a new Dialog,
 * fills in its texts, wires its click handlers and calls show. Most handlers first pass the tapped
 * view to ClickTracker.track, then dismiss and run the caller's callback in an order that varies
 * by method; a few leave dismissing to the callback. Most dialogs stretch their window to full
 * screen from a show listener and refuse back-press and outside-touch cancelling, so their buttons
 * are the only way out. The agreement and privacy-confirm dialogs open each other, and the success
 * dialog drives a CountdownTask timer.
 */
package com.jallenia.weather.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.jallenia.ad.SQAdManager
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.util.ViewUtil
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.ui.earn.activity.RemoveRedActivity

import java.util.Timer

import kotlin.jvm.internal.Ref

import unnamed.ClickTracker
import unnamed.MoneyFormatter
import unnamed.NewUserGoldConfig
import unnamed.ViewEffects
import unnamed.setOnSingleClickListener

object DialogHelper {

    /**
     * Sets the new-user dialog window to match the parent in both directions. It is called from
     * the show listener, so the size applies once the dialog is on screen.
     */
    fun expandWindowOnShowNewUser(dialog: Dialog, dialogInterface: DialogInterface) {
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Shows a cancellable notice that uses the given text as its title. Only the close area runs
     * onClose, before dismissing. Back press or an outside touch dismisses the dialog without
     * calling onClose.
     */
    fun showNoticeTaskDialog(activity: Activity, notice: String, onClose: () -> Unit = {}): Dialog {
        val dialog = Dialog(activity, R.style.NewADDialogStyle)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_notice_task, null)
        val rlClose = view.findViewById<RelativeLayout>(R.id.rl_close)
        view.findViewById<TextView>(com.jallenia.ad.R.id.tv_title).text = notice

        rlClose.setOnClickListener { v ->
            ClickTracker.track(v)
            onClose()
            dialog.dismiss()
        }

        dialog.setContentView(view)
        dialog.setOnShowListener { di -> dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
        return dialog
    }

    /**
     * Shows the non-cancellable new-user reward dialog. Both texts call NewUserGoldConfig.money()
     * separately. The close icon is revealed only 3000 ms later, through the content view's
     * message queue, so the user must wait before declining.
     */
    fun showNewUserDialog(
        activity: Activity,
        onCancel: () -> Unit,
        onOK: () -> Unit
    ): Dialog {
        val dialog = Dialog(activity, R.style.NewADDialogStyle)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_new_user, null)
        val ivOpen = view.findViewById<ImageView>(R.id.iv_open)
        val rlCenter = view.findViewById<RelativeLayout>(R.id.rl_center)
        val ivClose = view.findViewById<ImageView>(com.jallenia.ad.R.id.iv_close)
        val tvMoney = view.findViewById<TextView>(R.id.tv_88)
        val tvText = view.findViewById<TextView>(R.id.tv_text)
        tvMoney.text = NewUserGoldConfig.money()
        tvText.text = "完整观看视频 领取${NewUserGoldConfig.money()}元现金"

        // 呼吸效果
        ViewEffects.startPulse(ivOpen)

        // 延迟3秒显示关闭按钮
        view.postDelayed({ ViewUtil.show(ivClose) }, 3000)

        // The centre area dismisses before onOK runs, and the close icon dismisses before
        // onCancel, so neither callback can use the dialog as still open.
        rlCenter.setOnClickListener {
            ClickTracker.track(it)
            dialog.dismiss()
            onOK()
        }
        ivClose.setOnClickListener {
            ClickTracker.track(it)
            dialog.dismiss()
            onCancel()
        }

        dialog.setContentView(view)
        dialog.setOnShowListener { dialogInterface -> expandWindowOnShowNewUser(dialog, dialogInterface) }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        return dialog
    }

    /**
     * Offers a reward or a move on to RemoveRedActivity. No show listener is set, so the window
     * keeps the size that the style and layout give it. The content resource is parsed as HTML, so
     * markup in it renders.
     */
    fun showRemoveRedDialog(activity: Activity, onRewardClick: () -> Unit): Dialog {
        val dialog = Dialog(activity, R.style.NewADDialogStyle)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_close_remove_dialog, null)
        val flReward = view.findViewById<FrameLayout>(R.id.fl_reward)
        val ivClose = view.findViewById<ImageView>(com.jallenia.ad.R.id.iv_close)
        val tvContinue = view.findViewById<TextView>(R.id.tv_continue)
        val tvContent = view.findViewById<TextView>(com.jallenia.ad.R.id.tv_content)
        tvContent.text = Html.fromHtml(activity.getString(R.string.home_text_close_remove_red))

        // The reward area calls back before dismissing. The continue text starts RemoveRedActivity
        // from the passed activity. The close icon only dismisses and calls nothing.
        flReward.setOnClickListener {
            ClickTracker.track(it)
            onRewardClick()
            dialog.dismiss()
        }
        tvContinue.setOnClickListener {
            ClickTracker.track(it)
            activity.startActivity(Intent(activity, RemoveRedActivity::class.java))
            dialog.dismiss()
        }
        ivClose.setOnClickListener {
            ClickTracker.track(it)
            dialog.dismiss()
        }

        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }

    /**
     * Shows a newly received amount. When goldBean.accessDoublePoint is 1, it also offers to
     * double that amount.
     */
    fun showNewUserOpenDialog(
        context: Context,
        goldBean: ReceiveGoldData,
        onCancel: () -> Unit,
        onDouble: (Dialog) -> Unit
    ): Dialog {
        val dialog = Dialog(context, R.style.NewADDialogStyle)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_newuser_open, null)
        val tvMoney = view.findViewById<TextView>(R.id.tv_money)
        val tvButton = view.findViewById<TextView>(R.id.tv_button)
        val rlCenter = view.findViewById<RelativeLayout>(R.id.rl_center)
        val ivClose = view.findViewById<ImageView>(com.jallenia.ad.R.id.iv_close)
        val ivX2 = view.findViewById<ImageView>(R.id.iv_x2)

        // 呼吸
        ViewEffects.startPulse(tvButton)
        // Both branches show receivePoint divided by 10000 to two decimals; for example, 12345
        // gives "1.23". With doubling on, the x2 badge shows and the button text repeats the
        // amount. Otherwise the badge is gone and the button has fixed text.
        if (goldBean.accessDoublePoint == 1) {
            val money = goldBean.receivePoint.toDouble()
            val moneyStr = String.format("%.2f", money / 10000)
            tvMoney.text = moneyStr
            ivX2.visibility = View.VISIBLE
            tvButton.text = "观看视频 再领${moneyStr}元现金"
        } else {
            val money = goldBean.receivePoint.toDouble() / 10000
            val moneyStr = String.format("%.2f", money)
            tvMoney.text = moneyStr
            ivX2.visibility = View.GONE
            tvButton.text = "开启天气赚钱之旅"
        }

        ivClose.setOnClickListener { v ->
            ClickTracker.track(v)
            dialog.dismiss()
            onCancel()
        }
        // The button dismisses first. It then passes the already dismissed dialog to onDouble when
        // doubling is on, and otherwise calls onCancel.
        tvButton.setOnClickListener { v ->
            ClickTracker.track(v)
            dialog.dismiss()
            if (goldBean.accessDoublePoint == 1) onDouble(dialog)
            else onCancel()
        }
        // The centre area reacts only when doubling is on. Without doubling, taps on it do nothing
        // and the dialog stays open.
        rlCenter.setOnClickListener { v ->
            ClickTracker.track(v)
            if (goldBean.accessDoublePoint == 1) {
                dialog.dismiss()
                onDouble(dialog)
            }
        }

        dialog.setContentView(view)
        dialog.setOnShowListener { di -> dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        return dialog
    }

    /**
     * Shows the trial-benefit dialog with typeDesc inserted into its description. It returns
     * without showing anything, and without calling back, when activity is null or destroyed. It
     * returns Unit, so the caller only receives the dialog through onOK.
     */
    fun showVipSuccessDialog(
        activity: Activity?,
        typeDesc: String,
        onCancel: () -> Unit,
        onOK: (Dialog) -> Unit
    ) {
        activity ?: return
        if (activity.isDestroyed) return
        val dialog = Dialog(activity, R.style.NewADDialogStyle)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_vip_success, null)
        val tvDesc = view.findViewById<TextView>(com.jallenia.ad.R.id.tv_desc)
        val ivClose = view.findViewById<ImageView>(com.jallenia.ad.R.id.iv_close)

        tvDesc.text = "可享${typeDesc}试用权益"
        dialog.setContentView(view)

        ivClose.setOnClickListener { v ->
            ClickTracker.track(v)
            dialog.dismiss()
            onCancel()
        }
        // The button is looked up inline. It dismisses before onOK receives the dialog.
        view.findViewById<TextView>(R.id.tv_button).setOnClickListener { v ->
            ClickTracker.track(v)
            dialog.dismiss()
            onOK(dialog)
        }

        dialog.setOnShowListener { di -> dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    // 福利
    fun showWelfareSuccessDialog(
        activity: Activity?,
        hasVideoReward: Boolean,
        data: ReceiveGoldData,
        onClose: () -> Unit,
        onDouble: (Dialog) -> Unit
    ) {
        // Shows a welfare reward result. Nothing is shown for a null or destroyed activity.
        // hasVideoReward shows exactly one of two actions: the double area or the acknowledge
        // text.
        activity ?: return
        if (activity.isDestroyed) return
        val dialog = Dialog(activity, R.style.NewADDialogStyle)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_welfare_success, null)
        val tvLotteryNum = view.findViewById<TextView>(R.id.tv_lottery_num)
        val tvGoldNum = view.findViewById<TextView>(R.id.tv_gold_num)
        val tvKnow = view.findViewById<TextView>(R.id.tv_know)
        val rlDouble = view.findViewById<RelativeLayout>(R.id.rl_double)
        val ivClose = view.findViewById<ImageView>(com.jallenia.ad.R.id.iv_close)

        if (hasVideoReward) {
            tvKnow.visibility = View.GONE
            rlDouble.visibility = View.VISIBLE
        } else {
            tvKnow.visibility = View.VISIBLE
            rlDouble.visibility = View.GONE
        }
        // Shows the raw receivePoint integer without dividing it, unlike the other amount dialogs.
        // For example, 12345 stays "12345".
        tvGoldNum.text = data.receivePoint.toString()

        tvKnow.setOnClickListener { v ->
            ClickTracker.track(v)
            dialog.dismiss()
            onClose()
        }
        // Unlike the other actions here, the double area does not dismiss. onDouble is responsible
        // for closing the dialog.
        rlDouble.setOnClickListener { v ->
            ClickTracker.track(v)
            onDouble(dialog)
        }

        ivClose.setOnClickListener { v ->
            ClickTracker.track(v)
            dialog.dismiss()
            onClose()
        }

        dialog.setContentView(view)
        dialog.setOnShowListener { di -> dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Applies the same full-screen window size for the agreement dialog's show listener.
     */
    fun expandWindowOnShowAgreement(dialog: Dialog, dialogInterface: DialogInterface) {
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Shows the agreement dialog; allow runs onAllowClick, then dismisses. isFirstDialog picks the
     * decline path. When it is true, declining opens showPrivacyConfirmDialog. When it is false,
     * the decline text becomes an exit label and declining finishes the activity. Starting with
     * true gives the sequence agreement, confirm, agreement with false, then exit.
     */
    fun showAgreementDialog(activity: Activity, isFirstDialog: Boolean, onAllowClick: () -> Unit): Dialog {
        val dialog = Dialog(activity, R.style.NewADDialogStyle)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_yinsi_new, null)
        val tvXieyi = view.findViewById<TextView>(R.id.tv_xieyi)
        val tvNotAllow = view.findViewById<TextView>(R.id.tv_not_allow)

        view.findViewById<TextView>(R.id.tv_allow).setOnClickListener { v ->
            ClickTracker.track(v)
            onAllowClick()
            dialog.dismiss()
        }

        // The span offsets are fixed character indices into this literal. Indices 22 to 28 cover
        // the first bracketed title, and 29 to 35 cover the second, ending at the string length of
        // 35. Any change to the sentence means recounting both ranges.
        val linkSpannable = SpannableString("您点击“同意”，即表示已充分阅读并理解我们的《服务条款》和《隐私政策》")
        val serviceSpan = ServiceLinkSpan(activity)
        val policySpan = PolicyLinkSpan(activity)
        linkSpannable.setSpan(serviceSpan, 22, 28, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        linkSpannable.setSpan(policySpan, 29, 35, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Taps on the ClickableSpans reach ServiceLinkSpan and PolicyLinkSpan only through this
        // movement method.
        tvXieyi.movementMethod = LinkMovementMethod.getInstance()
        tvXieyi.text = linkSpannable

        if (!isFirstDialog) {
            tvNotAllow.text = "退出"
        }
        tvNotAllow.setOnClickListener { v ->
            ClickTracker.track(v)
            // The next dialog opens before this one is dismissed. The trailing dismiss runs on
            // both paths, including after finish.
            if (isFirstDialog) {
                dialog.dismiss()
                showPrivacyConfirmDialog(activity, onAllowClick)
            } else {
                activity.finish()
            }
            dialog.dismiss()
        }

        dialog.setContentView(view)
        dialog.setOnShowListener { di -> expandWindowOnShowAgreement(dialog, di) }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }

    /**
     * 隐私政策确认弹出框
     * @param activity activity
     * @param onAllowClick 点击同意事件
     */
    fun showPrivacyConfirmDialog(activity: Activity, onAllowClick: () -> Unit): Dialog {
        // Its close text reopens showAgreementDialog with isFirstDialog set to false and passes
        // the same onAllowClick along. Allowing therefore still works on that second agreement,
        // while declining there finishes the activity.
        val dialog = Dialog(activity, R.style.NewADDialogStyle)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_yinsi_confirm, null)

        val tvAllow = view.findViewById<TextView>(R.id.tv_allow)
        tvAllow.setOnClickListener { v ->
            ClickTracker.track(v)
            onAllowClick()
            dialog.dismiss()
        }
        val tvClose = view.findViewById<TextView>(R.id.tv_close)
        tvClose.setOnClickListener { v ->
            ClickTracker.track(v)
            showAgreementDialog(activity, false, onAllowClick)
            dialog.dismiss()
        }

        dialog.setContentView(view)
        dialog.setOnShowListener { di -> expandWindowOnShowPrivacy(dialog, di) }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }

    /**
     * Applies the same full-screen window size for the privacy-confirm dialog's show listener.
     */
    fun expandWindowOnShowPrivacy(dialog: Dialog, dialogInterface: DialogInterface) {
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Generic two-button dialog whose title and button texts can be overridden. The left button
     * dismisses, then calls onCancel. The right button does not dismiss, so onOK must dismiss the
     * dialog it receives; with the default onOK, the dialog stays open.
     */
    fun showCommonDialog(
        activity: Activity,
        title: String = "温馨提示",
        des: String,
        leftString: String = "取消",
        rightString: String = "确定",
        onCancel: () -> Unit = {},
        onOK: (Dialog) -> Unit = {}
    ): Dialog {
        val dialog = Dialog(activity, R.style.NewADDialogStyle)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_common, null)
        val vTitle = view.findViewById<TextView>(com.jallenia.ad.R.id.tv_title)
        val vDes = view.findViewById<TextView>(R.id.tv_des)
        val vLeft = view.findViewById<TextView>(R.id.tv_not_allow)
        val vRight = view.findViewById<TextView>(R.id.tv_allow)

        dialog.setContentView(view)
        vTitle.text = title
        vDes.text = des
        vLeft.text = leftString
        vRight.text = rightString

        vLeft.setOnClickListener { v ->
            ClickTracker.track(v)
            dialog.dismiss()
            onCancel()
        }
        vRight.setOnClickListener { v ->
            ClickTracker.track(v)
            onOK(dialog)
        }

        dialog.setOnShowListener { di -> dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        return dialog
    }

    /**
     * Shows the VIP failure dialog unless activity is null or destroyed. Retry and close both
     * dismiss before their callback runs.
     */
    fun showVipFailDialog(
        activity: Activity?,
        onCancel: () -> Unit,
        onOK: (Dialog) -> Unit
    ) {
        activity ?: return
        if (activity.isDestroyed) return
        val dialog = Dialog(activity, R.style.NewADDialogStyle)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_vip_fail, null)
        val rlAgain = view.findViewById<RelativeLayout>(R.id.rl_again)
        val ivClose = view.findViewById<ImageView>(com.jallenia.ad.R.id.iv_close)

        dialog.setContentView(view)
        rlAgain.setOnClickListener { v ->
            ClickTracker.track(v)
            dialog.dismiss()
            onOK(dialog)
        }
        ivClose.setOnClickListener { v ->
            ClickTracker.track(v)
            dialog.dismiss()
            onCancel()
        }

        dialog.setOnShowListener { di -> expandWindowOnShowVipFail(dialog, di) }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Applies the same full-screen window size for the VIP failure dialog's show listener.
     */
    fun expandWindowOnShowVipFail(dialog: Dialog, dialogInterface: DialogInterface) {
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Shows a cancellable progress dialog with score and totalscore as plain numbers. The whole
     * build runs inside a try that swallows every Exception, so a failure shows nothing and
     * reports nothing. The go button does not dismiss, so onSubmit must. Back press or an outside
     * touch closes the dialog without calling onDialogClose.
     */
    fun showBottomTaskDialog(
        activity: Activity,
        score: Int,
        totalscore: Int,
        onDialogClose: () -> Unit,
        onSubmit: (Dialog) -> Unit
    ) {
        try {
            val dialog = Dialog(activity, R.style.NewADDialogStyle)
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_task, null)
            val tvMin = view.findViewById<TextView>(R.id.tv_min)
            val tvMax = view.findViewById<TextView>(R.id.tv_max)
            val ivClose = view.findViewById<ImageView>(com.jallenia.ad.R.id.iv_close)
            val tvGo = view.findViewById<TextView>(R.id.tv_go)

            tvMin.text = score.toString()
            tvMax.text = totalscore.toString()

            ivClose.setOnClickListener { v ->
                ClickTracker.track(v)
                dialog.dismiss()
                onDialogClose()
            }
            tvGo.setOnClickListener { v ->
                ClickTracker.track(v)
                onSubmit(dialog)
            }

            dialog.setContentView(view)
            dialog.setOnShowListener { di -> dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
            // Listeners are attached before this check. For a destroyed activity the dialog is
            // built but never shown.
            if (!activity.isDestroyed) dialog.show()
        } catch (e: Exception) {
        }
    }

    // Splash login fail dialog
    fun showLoginFailDialog(context: Context, onLogin: () -> Unit): Dialog {
        // The visit, not-now and close controls all behave the same: onLogin, then dismiss, so
        // every exit leads to the login callback. They use setOnSingleClickListener and skip
        // ClickTracker. No show listener is set.
        val dialog = Dialog(context, R.style.NewADDialogStyle)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_splash_login_fail, null)
        val tvVisitLogin = view.findViewById<TextView>(R.id.tv_visit_login)
        val tvNotNowLogin = view.findViewById<TextView>(R.id.tv_not_now_login)
        val ivClose = view.findViewById<ImageView>(com.jallenia.ad.R.id.iv_close)

        tvVisitLogin.setOnSingleClickListener {
            onLogin()
            dialog.dismiss()
        }
        tvNotNowLogin.setOnSingleClickListener {
            onLogin()
            dialog.dismiss()
        }
        ivClose.setOnSingleClickListener {
            onLogin()
            dialog.dismiss()
        }

        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }

    fun showOpenVipDialog(
        activity: Activity?,
        onExperience: () -> Unit,
        onOpenVip: () -> Unit
    ): Dialog? {
        // Returns null instead of a dialog when activity is null or destroyed, so callers must
        // handle null. Each button runs its callback before dismissing. Close dismisses without
        // calling back.
        activity ?: return null
        if (activity.isDestroyed) return null
        val dialog = Dialog(activity, R.style.NewADDialogStyle)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_open_vip, null)
        val btnExperience = view.findViewById<Button>(R.id.btn_experience)
        val btnOpenVip = view.findViewById<Button>(R.id.btn_open_vip)
        val ivClose = view.findViewById<ImageView>(com.jallenia.ad.R.id.iv_close)

        dialog.setContentView(view)
        btnExperience.setOnClickListener { v ->
            ClickTracker.track(v)
            onExperience()
            dialog.dismiss()
        }
        btnOpenVip.setOnClickListener { v ->
            ClickTracker.track(v)
            onOpenVip()
            dialog.dismiss()
        }
        ivClose.setOnClickListener { v ->
            ClickTracker.track(v)
            dialog.dismiss()
        }

        dialog.setOnShowListener { di -> dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        return dialog
    }

    // Open notification dialog
    fun showOpenNotificationDialog(activity: Activity, onAllowClick: () -> Unit): Dialog {
        // Only the allow text calls back. The decline text and close icon both just dismiss, so a
        // refusal shows up only as onAllowClick never running.
        val dialog = Dialog(activity, R.style.NewADDialogStyle)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_open_notification, null)
        val tvNotAllow = view.findViewById<TextView>(R.id.tv_not_allow)
        val ivClose = view.findViewById<ImageView>(com.jallenia.ad.R.id.iv_close)
        val tvAllow = view.findViewById<TextView>(R.id.tv_allow)

        tvAllow.setOnClickListener { v ->
            ClickTracker.track(v)
            onAllowClick()
            dialog.dismiss()
        }
        tvNotAllow.setOnClickListener { v ->
            ClickTracker.track(v)
            dialog.dismiss()
        }
        ivClose.setOnClickListener { v ->
            ClickTracker.track(v)
            dialog.dismiss()
        }

        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }

    // Location permission dialog with a feed ad; allow button and image appear after 1.5s
    fun showLocationPermissionDialog(activity: Activity, listener: OnDialogClickListener): Dialog {
        // Casts activity to AdBaseActivity to start a feed ad in ll_ad_content. Passing any other
        // Activity throws ClassCastException.
        val dialog = Dialog(activity, R.style.NewADDialogStyle)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_permission_location, null)
        val tvNotAllow = view.findViewById<TextView>(R.id.tv_not_allow)
        val ivPermissionLocation = view.findViewById<ImageView>(R.id.ivPermissionLocation)
        val tvAllow = view.findViewById<TextView>(R.id.tv_allow)
        val llAdContent = view.findViewById<LinearLayout>(R.id.ll_ad_content)

        (activity as AdBaseActivity<*, *>).adBridge.startFeed(activity, llAdContent)

        // After 1500 ms on the main looper, the allow text and the image become visible. Both call
        // onRightClick, and the decline text calls onLeftClick, each before dismissing.
        Handler(Looper.getMainLooper()).postDelayed({
            tvAllow.visibility = View.VISIBLE
            ivPermissionLocation.visibility = View.VISIBLE
        }, 1500L)

        ivPermissionLocation.setOnClickListener { v ->
            ClickTracker.track(v)
            listener.onRightClick()
            dialog.dismiss()
        }
        tvAllow.setOnClickListener { v ->
            ClickTracker.track(v)
            listener.onRightClick()
            dialog.dismiss()
        }
        tvNotAllow.setOnClickListener { v ->
            ClickTracker.track(v)
            listener.onLeftClick()
            dialog.dismiss()
        }

        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }

    // Double/Barrier success dialog
    fun showSuccessDialog(
        activity: AdBaseActivity<*, *>,
        receiveData: ReceiveGoldData,
        name: String,
        onRequestDouble: (Dialog) -> Unit = { it.dismiss() },
        onClose: () -> Unit = {}
    ): Dialog {
        // Shows the reward success dialog with a feed ad. It uses ADDialogStyle, while the other
        // methods use NewADDialogStyle.
        val dialog = Dialog(activity, R.style.ADDialogStyle)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_getgold, null)
        val rlStartDouble = view.findViewById<RelativeLayout>(R.id.rl_start_double)
        val tvGoldNum = view.findViewById<TextView>(R.id.tv_gold_num)
        val ivClose = view.findViewById<ImageView>(com.jallenia.ad.R.id.iv_close)
        val tvNormalButton = view.findViewById<TextView>(R.id.tv_normal_button)
        val llAdContent = view.findViewById<LinearLayout>(R.id.ll_ad_content)
        val tvDes = view.findViewById<TextView>(R.id.tv_des)
        val tvMyGold = view.findViewById<TextView>(R.id.tv_my_gold)
        val tvCountdownNum = view.findViewById<TextView>(R.id.tv_countdownNum)
        val ivLight = view.findViewById<View>(R.id.iv_light)

        ViewEffects.startLightAnim(ivLight)

        // point and money are printed as given, with no conversion.
        tvMyGold.text = "${receiveData.point}≈${receiveData.money}元"
        // A name longer than 8 characters is shown as-is; a shorter one is wrapped in a
        // congratulation sentence. For example, a 4-character name is wrapped and a 9-character
        // name is not.
        if (name.length > 8) tvDes.text = name else tvDes.text = "恭喜您，完成${name}任务"

        // 广告
        activity.adBridge.startFeed(activity, llAdContent)

        ivClose.setOnClickListener { v ->
            ClickTracker.track(v)
            dialog.dismiss()
            onClose()
        }
        tvNormalButton.setOnClickListener { v ->
            ClickTracker.track(v)
            dialog.dismiss()
            onClose()
        }
        // The double area does not dismiss. The default onRequestDouble dismisses the dialog; a
        // custom callback has to do so itself.
        rlStartDouble.setOnClickListener { v ->
            ClickTracker.track(v)
            onRequestDouble(dialog)
        }

        // Countdown
        val countdownNum = Ref.IntRef().apply { element = 4 }
        // The counter starts at 4, and the task runs at 0 ms and then every 1000 ms, so it shows
        // 3, 2 and 1. On reaching 0, about three seconds in, it enables the normal button and
        // shows the close icon.
        val dialogTimer = Timer()
        val task = CountdownTask(activity, countdownNum, tvCountdownNum, tvNormalButton, ivClose, dialogTimer)
        dialogTimer.schedule(task, 0L, 1000L)

        // The amount is receivePoint / 10000 as a Float, passed to MoneyFormatter. For example,
        // 12345 becomes 1.2345f before formatting.
        tvGoldNum.text = "+" + MoneyFormatter.format(receiveData.receivePoint / 10000f)
        // The double area replaces the normal button only when ads are allowed and
        // accessDoublePoint is 1. The countdown still enables the normal button even while it is
        // hidden.
        if (SQAdManager.isShowAd() && receiveData.accessDoublePoint == 1) {
            ViewEffects.startFlash(rlStartDouble)
            rlStartDouble.visibility = View.VISIBLE
            tvNormalButton.visibility = View.GONE
        } else {
            rlStartDouble.visibility = View.GONE
            tvNormalButton.visibility = View.VISIBLE
        }

        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }

    /**
     * Callback for showLocationPermissionDialog: left is the decline text, and right is either the
     * allow text or the image.
     */
    interface OnDialogClickListener {
        fun onLeftClick()

        fun onRightClick()
    }

    enum class DialogDesType {
        SIGN,
        NORMAL,
        LOGINPHONE,
        LOGINWECHAT
    }

}
