/*
 * Picks one of two login layouts, depending on whether a masked local number is available, and
 * wires the WeChat, phone and one-key login buttons behind an agreement check. WeChat login goes
 * out as a SendAuth request, and the answer comes back as a SendAuth.Resp on the EventBus, which
 * hands its code to the view model. When loginSuccess turns true, the page posts LoginSuccessEvent
 * and UserInfoChangedEvent. Its own LoginSuccessEvent subscriber then finishes it, so a success
 * posted by the phone login page closes it too.
 */
package com.jallenia.weather.ui.login.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import com.jallenia.base.util.ToastUtil
import com.jallenia.lucky.R
import com.jallenia.weather.BaseActivity
import com.jallenia.weather.ui.login.viewmodel.LoginViewModel
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import onekey.OneKeyLoginManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityLoginOneKeyBinding
import unnamed.LoginSuccessEvent
import unnamed.UserInfoChangedEvent

/**
 * 登录页：能取到本机号码时为一键登录页（activity_login_one_key），否则为微信登录页
 * （activity_login_wx）；两页都能微信登录、去手机号登录，都要先勾选协议。登录成功发出
 * LoginSuccessEvent 并关闭
 */
class LoginActivity : BaseActivity<LoginViewModel, ViewDataBinding>() {
    /** 运营商预取的本机号码（中间打码）；没有手机卡时为 null */
    private val maskedNumber by lazy { OneKeyLoginManager.getMaskedNumber() }

    /**
     * maskedNumber is first read here, so the lazy lookup decides the layout before the binding
     * exists. The one-key layout is used only with a non-null number.
     */
    override fun getLayoutId(): Int =
        if (maskedNumber != null) R.layout.activity_login_one_key else R.layout.activity_login_wx

    /**
     * Registers with EventBus so that the SendAuth.Resp and LoginSuccessEvent subscribers below
     * receive events.
     */
    override fun regEvent(): Boolean = true

    override fun initView() {
        // Views are looked up from the root rather than through the binding, because the binding
        // type depends on the chosen layout. Both layouts must contain these ids.
        val root = mDataBinding.root
        root.findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        root.findViewById<View>(R.id.ll_agreement).setOnClickListener { mViewModel.toggleAgreement() }
        root.findViewById<View>(R.id.tv_wechat_login).setOnClickListener {
            if (agreed()) {
                // Requests user info authorization from WeChat; the result arrives in
                // onEventMainThread(SendAuth.Resp).
                val req = SendAuth.Req().apply { scope = "snsapi_userinfo"; state = "login" }
                WXAPIFactory.createWXAPI(this, WX_APP_ID).sendReq(req)
            }
        }
        root.findViewById<View>(R.id.tv_phone_login).setOnClickListener {
            startActivity(Intent(this, LoginVerifyActivity::class.java))
        }
        (mDataBinding as? ActivityLoginOneKeyBinding)?.let { b ->
            b.tvPhoneNumber.text = maskedNumber
            // Only the one-key layout yields an ActivityLoginOneKeyBinding, so this button is
            // wired only there.
            b.tvOneKeyLogin.setOnClickListener {
                if (agreed()) {
                    // A non-null token goes to the view model; otherwise msg is shown as the
                    // failure reason.
                    OneKeyLoginManager.loginAuth { token, msg ->
                        if (token != null) mViewModel.loginOneKey(token) else ToastUtil.showShort(msg)
                    }
                }
            }
        }
    }

    override fun initDataObserver() {
        mViewModel.agreementChecked.observe(this) {
            mDataBinding.root.findViewById<ImageView>(R.id.iv_agreement)
                .setImageResource(if (it) R.drawable.icon_pay_select else R.drawable.icon_pay_unselect)
        }
        // Only true is acted on. Closing happens through the LoginSuccessEvent subscriber, not
        // here.
        mViewModel.loginSuccess.observe(this) {
            if (it) {
                ToastUtil.showShort("登录成功")
                EventBus.getDefault().post(LoginSuccessEvent())
                EventBus.getDefault().post(UserInfoChangedEvent())
            }
        }
    }

    /**
     * Treats an unset value like false: it shows the agreement tip and returns false unless the
     * box is checked.
     */
    private fun agreed(): Boolean {
        if (mViewModel.agreementChecked.value != true) ToastUtil.showShort(AGREEMENT_TIP)
        return mViewModel.agreementChecked.value == true
    }

    /** 微信授权的结果（wxapi.WXEntryActivity 转来）：同意则用 code 登录 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(resp: SendAuth.Resp) {
        // Needs both a success code and a non-null auth code. A cancel, a denial or a missing code
        // all show the failure toast.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp.code != null) {
            mViewModel.loginByWeChat(resp.code!!)
        } else {
            ToastUtil.showShort("微信授权失败")
        }
    }

    /** 本页或手机号登录页登录成功后关闭 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginSuccessEvent) {
        finish()
    }

    companion object {
        /** 微信开放平台的应用 id */
        const val WX_APP_ID = "wx5f0a3c8e1d2b4a69"
        /**
         * Shared by the phone login and bind pages for their own agreement checks.
         */
        const val AGREEMENT_TIP = "请先阅读并同意《用户协议》和《隐私政策》"

        /** 11 位、1 开头的手机号 */
        fun isPhone(phone: String) = Regex("1\\d{10}").matches(phone)
    }
}
