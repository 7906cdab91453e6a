/*
 * Signs in with a phone number and SMS code. Sending and login both require the agreement box and
 * a valid phone, and login also requires a code of at least four characters. The send button is
 * disabled when a request starts, counts down for 60 seconds on success and is re-enabled on
 * failure; LoginBindActivity reuses startCountdown. Server messages arrive through tipMessage, and
 * on success the page posts the login and user-info events and closes.
 */
package com.jallenia.weather.ui.login.activity

import android.os.CountDownTimer
import android.widget.TextView
import com.jallenia.base.util.ToastUtil
import com.jallenia.lucky.R
import com.jallenia.weather.BaseActivity
import com.jallenia.weather.ui.login.viewmodel.LoginVerifyViewModel
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityLoginVerifyBinding
import unnamed.LoginSuccessEvent
import unnamed.UserInfoChangedEvent

/**
 * 手机号登录：勾选协议后发验证码（60 秒后可重发），再用验证码登录；失败时提示服务端的原因
 */
class LoginVerifyActivity : BaseActivity<LoginVerifyViewModel, ActivityLoginVerifyBinding>() {
    /**
     * Kept only in the activity, so it starts unchecked each time the page is created.
     */
    private var agreementChecked = false
    private var countdown: CountDownTimer? = null

    override fun getLayoutId(): Int = R.layout.activity_login_verify

    override fun initView() {
        mDataBinding.ivBack.setOnClickListener { finish() }
        mDataBinding.ivAgreement.setOnClickListener { toggleAgreement() }
        mDataBinding.tvAgreement.setOnClickListener { toggleAgreement() }
        mDataBinding.tvSendCode.setOnClickListener {
            val phone = mDataBinding.etPhone.text.toString().trim()
            if (checkInput(phone, null)) {
                // Disabled before the request so that repeated taps cannot send twice; the
                // sendCodeResult observer re-enables it on failure.
                mDataBinding.tvSendCode.isEnabled = false
                mViewModel.sendMobileCode(phone)
            }
        }
        mDataBinding.tvLogin.setOnClickListener {
            val phone = mDataBinding.etPhone.text.toString().trim()
            val code = mDataBinding.etCode.text.toString().trim()
            if (checkInput(phone, code)) mViewModel.loginByMobile(phone, code)
        }
    }

    override fun initDataObserver() {
        mViewModel.sendCodeResult.observe(this) {
            if (it) {
                ToastUtil.showShort("验证码已发送")
                countdown = startCountdown(mDataBinding.tvSendCode)
            } else {
                ToastUtil.showShort("验证码发送失败，请稍后再试")
                mDataBinding.tvSendCode.isEnabled = true
            }
        }
        // Shows whatever message the view model posts. A false loginResult has no handler, so
        // login failures are reported only through this.
        mViewModel.tipMessage.observe(this) { ToastUtil.showShort(it) }
        mViewModel.loginResult.observe(this) {
            if (it) {
                ToastUtil.showShort("登录成功")
                EventBus.getDefault().post(LoginSuccessEvent())
                EventBus.getDefault().post(UserInfoChangedEvent())
                finish()
            }
        }
    }

    private fun toggleAgreement() {
        agreementChecked = !agreementChecked
        mDataBinding.ivAgreement.setImageResource(if (agreementChecked) R.drawable.icon_pay_select else R.drawable.icon_pay_unselect)
    }

    /** 协议、手机号、（登录时）验证码依次检查，不通过时提示 */
    private fun checkInput(phone: String, code: String?): Boolean {
        // The else branch returns true straight from the function, so a tip exists only on
        // failure. A null code skips the length check; otherwise "123" fails and "1234" passes.
        val tip = when {
            !agreementChecked -> LoginActivity.AGREEMENT_TIP
            !LoginActivity.isPhone(phone) -> "请输入正确的手机号"
            code != null && code.length < 4 -> "请输入验证码"
            else -> return true
        }
        ToastUtil.showShort(tip)
        return false
    }

    override fun onDestroy() {
        // Cancelling stops the timer from updating the button after the page is destroyed.
        countdown?.cancel()
        super.onDestroy()
    }

    companion object {
        /** 发码按钮倒计时 60 秒，结束后恢复可点 */
        fun startCountdown(button: TextView): CountDownTimer = object : CountDownTimer(60_000, 1_000) {
            // Rounds the remaining milliseconds up to whole seconds, so 59,400 ms shows 60 and 1
            // ms shows 1. The label never reads 0 before onFinish.
            override fun onTick(left: Long) {
                // Keeps the button disabled for the whole countdown.
                button.isEnabled = false
                button.text = "${(left + 999) / 1000}秒后重发"
            }

            override fun onFinish() {
                button.isEnabled = true
                button.text = "获取验证码"
            }
        }.start()
    }
}
