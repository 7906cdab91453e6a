/*
 * Builds the About screen: it shows the version and channel, decides whether the account-cancel
 * and logout entries are visible, and wires each entry to a click handler that first records the
 * tap with ClickTracker. The policy and agreement entries open WebViewActivity with a "url" extra,
 * feedback opens NewFeedBackActivity, and the two account entries call into AboutViewModel. Both
 * account calls report back only through logoutResult, which initDataObserver observes; a true
 * value broadcasts two EventBus events and closes the host activity.
 */
package com.jallenia.weather.ui.tool.activity

import android.content.Intent
import android.view.View
import com.jallenia.base.config.AppInfo
import com.jallenia.base.manager.LoginManager
import com.jallenia.lucky.R
import com.jallenia.weather.ui.tool.viewmodel.AboutViewModel
import com.jallenia.weather.ui.web.WebViewActivity
import com.jallenia.weather.util.DialogHelper
import unnamed.BaseVmDbFragment
import unnamed.ClickTracker
import org.greenrobot.eventbus.EventBus
import unnamed.FragmentAboutBinding
import unnamed.MessageEvent
import unnamed.UserInfoChangedEvent

class AboutFragment :
    BaseVmDbFragment<AboutViewModel, FragmentAboutBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_about
    override fun initDataObserver() {
        // The observer is bound to this fragment's lifecycle, so a result that arrives while the
        // fragment is stopped is delivered once it becomes active again.
        mViewModel.logoutResult.observe(this){
            handleLogoutResult(it)
        }
    }
    override fun initView() {
        // The text is the fixed prefix followed by the version, a space and the channel.
        mDataBinding.tvVersion.text = "版本号${AppInfo.version} ${AppInfo.channel}"
        // 绑定事件
        bindClickListeners()
        val loginInfo = LoginManager.getUserInfo()
        // Both account entries are hidden only when user info exists and its valid field is
        // exactly 0; a null user info or any other valid value shows them.
        if (loginInfo != null && loginInfo.valid == 0) {
            mDataBinding.tvZx.visibility = View.GONE
            mDataBinding.tvOut.visibility = View.GONE
        }else{
            mDataBinding.tvZx.visibility = View.VISIBLE
            mDataBinding.tvOut.visibility = View.VISIBLE
        }

    }

    private fun handleLogoutResult(loggedOut: Boolean) {
        // A false result does nothing, so the screen stays open.
        if (loggedOut) {
            // Both events go out through the default EventBus before the activity finishes;
            // MessageEvent carries -1.
            EventBus.getDefault().post(MessageEvent(-1))
            EventBus.getDefault().post(UserInfoChangedEvent())
            requireActivity().finish()
        }
    }

    /**
     * 绑定所有点击事件
     */
    private fun bindClickListeners() {
            // 返回按钮
            mDataBinding.ivBack.setOnClickListener { onBackClick(it) }
            // 隐私政策
            mDataBinding.tvPolicy.setOnClickListener { onPolicyClick(it) }
            // 用户协议
            mDataBinding.tvService.setOnClickListener { onServiceClick(it) }
            // 意见反馈
            mDataBinding.tvFb.setOnClickListener { onFeedbackClick(it) }
            //注销账号
            mDataBinding.tvZx.setOnClickListener { onCancelAccountClick(it) }
            //注销
            mDataBinding.tvOut.setOnClickListener { onLogoutClick(it) }

    }

    // ================= 点击事件方法 =================
    /**
     * 返回按钮点击事件
     */
    fun onBackClick(view: View) {
        ClickTracker.track(view);
        // This finishes the whole host activity rather than popping only this fragment.
        requireActivity().finish()
    }

    /**
     * 隐私政策点击事件
     */
    fun onPolicyClick(view: View) {
        ClickTracker.track(view)
        // 处理隐私政策跳转逻辑
        val intent = Intent(activity, WebViewActivity::class.java)
        val url = "https://dashboard.example/policy?appId=25"
        // The address travels under the "url" extra key, the same key the agreement page uses.
        intent.putExtra("url", url)
        startActivity(intent)
    }

    /**
     * 用户协议点击事件
     */
    fun onServiceClick(view: View) {
        ClickTracker.track(view)
        // 处理用户协议跳转逻辑
        val intent = Intent(activity, WebViewActivity::class.java)
        val url = "https://dashboard.example/service?appId=25"
        intent.putExtra("url", url)
        startActivity(intent)
    }

    /**
     * 意见反馈点击事件
     */
    fun onFeedbackClick(view: View) {
        ClickTracker.track(view)
        val intent = Intent(activity,NewFeedBackActivity::class.java)
        startActivity(intent)
    }

    /**
     * 账号注销点击事件
     */
    fun onCancelAccountClick(view: View) {
        ClickTracker.track(view)
        // The request is sent only from the confirm button, which dismisses the dialog first; the
        // cancel callback is empty.
        DialogHelper.showCommonDialog(requireActivity(),des = "账号注销后，您的账户信息将被删除，请谨慎操作！！！确认注销？",rightString = "注销",onCancel = {},onOK = {
            it.dismiss(); mViewModel.cancelLogin()
        })
    }

    /**
     * 退出登录点击事件
     */
    fun onLogoutClick(view: View) {
        ClickTracker.track(view)
        // Unlike account cancellation, logout is requested at once without a confirmation dialog.
        mViewModel.logout()
    }

}
