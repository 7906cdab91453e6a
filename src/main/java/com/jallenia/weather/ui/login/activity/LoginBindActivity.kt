/*
 * Binds a phone number to the signed-in account: the user checks the agreement, sends an SMS code
 * and submits it. checkInput validates the form and copies phone and code into the view model's
 * LiveData, and the send and submit handlers read them back from there. The send button stays
 * disabled while a request is pending, then either runs the shared 60-second countdown or is
 * re-enabled on failure. On success the page posts the login and user-info events and closes.
 */
package com.jallenia.weather.ui.login.activity

import android.os.CountDownTimer
import com.jallenia.base.util.ToastUtil
import com.jallenia.lucky.R
import com.jallenia.weather.BaseActivity
import com.jallenia.weather.ui.login.viewmodel.LoginBindViewModel
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityLoginBindBinding
import unnamed.LoginSuccessEvent
import unnamed.UserInfoChangedEvent

/**
 * 绑定手机号（已用微信登录时）：勾选协议、发验证码、用验证码绑定；号码已属于别的账号时两个账号合并
 */
class LoginBindActivity : BaseActivity<LoginBindViewModel, ActivityLoginBindBinding>() {
    /**
     * Running resend countdown, kept so that onDestroy can cancel it before the page is gone.
     */
    private var countdown: CountDownTimer? = null

    override fun getLayoutId(): Int = R.layout.activity_login_bind

    override fun initView() {
        mDataBinding.ivBack.setOnClickListener { finish() }
        mDataBinding.ivAgreement.setOnClickListener { toggleAgreement() }
        mDataBinding.tvAgreement.setOnClickListener { toggleAgreement() }
        mDataBinding.tvSendCode.setOnClickListener {
            // Passing null skips the code check, since sending needs only the phone.
            if (checkInput(null)) {
                mDataBinding.tvSendCode.isEnabled = false
                // phone.value was set by checkInput just before.
                mViewModel.sendMobileCode(mViewModel.phone.value!!)
            }
        }
        mDataBinding.tvLogin.setOnClickListener {
            if (checkInput(mDataBinding.etCode.text.toString().trim())) {
                // code.value is non-null here, because a non-null code was passed to checkInput
                // just before.
                mViewModel.loginByMobile(mViewModel.phone.value!!, mViewModel.code.value!!)
            }
        }
    }

    override fun initDataObserver() {
        mViewModel.sendCodeSuccess.observe(this) {
            if (it) {
                ToastUtil.showShort("验证码已发送")
                countdown = LoginVerifyActivity.startCountdown(mDataBinding.tvSendCode)
            } else {
                ToastUtil.showShort("验证码发送失败，请稍后再试")
                mDataBinding.tvSendCode.isEnabled = true
            }
        }
        mViewModel.loginSuccess.observe(this) {
            if (it) {
                ToastUtil.showShort("绑定成功")
                EventBus.getDefault().post(LoginSuccessEvent())
                EventBus.getDefault().post(UserInfoChangedEvent())
                finish()
            } else {
                ToastUtil.showShort("验证码错误或已过期")
            }
        }
    }

    private fun toggleAgreement() {
        // The agreement flag lives in the view model, whereas LoginVerifyActivity keeps its own in
        // the activity.
        mViewModel.agreementChecked = !mViewModel.agreementChecked
        mDataBinding.ivAgreement.setImageResource(if (mViewModel.agreementChecked) R.drawable.icon_pay_select else R.drawable.icon_pay_unselect)
    }

    /** 协议、手机号、（绑定时）验证码依次检查，通过时记进 phone / code */
    private fun checkInput(code: String?): Boolean {
        val phone = mDataBinding.etPhone.text.toString().trim()
        // Checks run in order, and only the first failing one is shown. For example, with the
        // agreement unchecked and a bad phone, only the agreement tip appears.
        val tip = when {
            !mViewModel.agreementChecked -> LoginActivity.AGREEMENT_TIP
            !LoginActivity.isPhone(phone) -> "请输入正确的手机号"
            code != null && code.length < 4 -> "请输入验证码"
            else -> null
        }
        if (tip != null) ToastUtil.showShort(tip)
        // Phone and code are stored even when a check fails; callers read them only after a true
        // result.
        mViewModel.phone.value = phone
        mViewModel.code.value = code
        return tip == null
    }

    override fun onDestroy() {
        countdown?.cancel()
        super.onDestroy()
    }
}
