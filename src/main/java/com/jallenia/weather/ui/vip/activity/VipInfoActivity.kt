/*
 * Shows VIP membership packages in a two-column grid along with the user's avatar and nickname,
 * and lets the user pay by WeChat or by balance. On each resume, member info is fetched; its
 * observer fills the expiry text and the package list. Tapping a package stores its index in the
 * view model, whose selectedPackage LiveData then updates the price and type labels. The WeChat
 * button either pays at once or first sends the user to login, using a pay-after-login flag that
 * LoginSuccessEvent consumes. startPay asks for a payment config, and that observer builds a
 * PayReq for WeChatPayHelper. EventBus registration in initView is paired with unregistration in
 * onDestroy.
 */
package com.jallenia.weather.ui.vip.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.jallenia.ad.util.ReSplashHelper
import com.jallenia.base.manager.LoginManager
import com.jallenia.base.util.LoadingUtils
import com.jallenia.lucky.R
import com.jallenia.weather.BaseActivity
import com.jallenia.weather.ui.login.activity.LoginActivity
import com.jallenia.weather.ui.web.WebViewActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityVipInfoBinding
import unnamed.AdHelper
import unnamed.ClickTracker
import com.jallenia.base.util.TimeUtil
import com.jallenia.weather.util.DialogHelper
import unnamed.LoginSuccessEvent
import unnamed.QuickAdapter
import com.jallenia.weather.ui.vip.viewmodel.VipInfoViewModel
import unnamed.VipPackageAdapter
import unnamed.WeChatPayEvent
import unnamed.WeChatPayHelper

class VipInfoActivity : BaseActivity<VipInfoViewModel, ActivityVipInfoBinding>() {

    /**
     * Assigned in initRecyclerView. It must exist before initListener or any memberInfo emission
     * touches it, or an UninitializedPropertyAccessException is thrown.
     */
    private lateinit var vipAdapter: VipPackageAdapter

    override fun getLayoutId(): Int = R.layout.activity_vip_info

    @SuppressLint("SetTextI18n")
    override fun initDataObserver() {
        // 观察是否为微信支付
        mViewModel.getWeChatPaySelected().observe(this) {
            // Only one of the two pay buttons is visible at a time: true shows the WeChat button
            // and hides the balance button, false does the reverse, and the selection icons swap
            // to match.
            if (it) {
                mDataBinding.ivPayTypeWechat.setBackgroundResource(R.drawable.icon_pay_select)
                mDataBinding.ivPayTypeBalance.setBackgroundResource(R.drawable.icon_pay_unselect)
                mDataBinding.tvBalancePay.visibility = View.GONE
                mDataBinding.tvWechatPay.visibility = View.VISIBLE
            } else {
                mDataBinding.ivPayTypeWechat.setBackgroundResource(R.drawable.icon_pay_unselect)
                mDataBinding.ivPayTypeBalance.setBackgroundResource(R.drawable.icon_pay_select)
                mDataBinding.tvBalancePay.visibility = View.VISIBLE
                mDataBinding.tvWechatPay.visibility = View.GONE
            }
        }

        // 会员信息数据
        mViewModel.memberInfo.observe(this) {
            mDataBinding.llVipInfo.visibility = View.VISIBLE
            if (it.memberExceedTime != null) {
                // memberExceedTime is turned into a Long through its string form and read as epoch
                // milliseconds, then formatted as yyyy-MM-dd with an expiry suffix. A non-numeric
                // value throws NumberFormatException.
                mDataBinding.tvExpireTime.text = "${TimeUtil.date2String(java.util.Date(it.memberExceedTime.toString().toLong()), "yyyy-MM-dd")}到期"
            } else {
                mDataBinding.tvExpireTime.text = "开通会员享多项VIP特权"
            }
            // Replaces the whole list on each emission, so the refetch in every onResume rebuilds
            // the grid.
            vipAdapter.setList(it.priceList)
        }

        // 请求微信支付数据
        mViewModel.payWechatConfig.observe(this) {
            // Every emitted config starts a new WeChat payment request with its seven fields.
            sendPayRequest(
                it.appId,
                it.nonceStr,
                it.packageValue,
                it.partnerId,
                it.prepayId,
                it.sign,
                it.timeStamp
            )
        }

        // 更新选中会员信息
        mViewModel.selectedPackage.observe(this) {
            mDataBinding.tvPrice.text = "${it.price}元"
            // Codes "3" and "4" get the same label. Any other code leaves the previous label text
            // unchanged.
            when (it.type) {
                "1" -> mDataBinding.tvPackageType.text = "包月"
                "2" -> mDataBinding.tvPackageType.text = "包年"
                "3" -> mDataBinding.tvPackageType.text = "终身"
                "4" -> mDataBinding.tvPackageType.text = "终身"
            }
        }
    }

    override fun initView() {
        // Must stay paired with the unregister in onDestroy, or the destroyed activity keeps
        // receiving events.
        EventBus.getDefault().register(this)
        initRecyclerView()
        initListener()
    }

    private fun initRecyclerView(){
        // Two packages per row.
        mDataBinding.rvVipPackage.layoutManager = GridLayoutManager(this, 2)
        // Starts with no data. The memberInfo observer fills it through setList.
        vipAdapter = VipPackageAdapter(R.layout.item_vip_package, null)
        mDataBinding.rvVipPackage.adapter = vipAdapter
    }

    private fun initListener() {
        mDataBinding.ivBack.setOnClickListener {
            onBackClick(it)
        }
        // Only the position is used; the adapter and view arguments are ignored.
        vipAdapter.setOnItemClickListener { adapter, view, position ->
            onPackageSelected(adapter, view, position)
        }
        mDataBinding.llPayTypeWechat.setOnClickListener {
            onSelectPayTypeWeChatClick(it)
        }
        mDataBinding.llPayTypeBalance.setOnClickListener {
            onSelectPayTypeBalanceClick(it)
        }
        mDataBinding.tvBalancePay.setOnClickListener {
            onPayClick(it)
        }
        mDataBinding.tvWechatPay.setOnClickListener {
            onWeChatBindClick(it)
        }
        mDataBinding.tvMemberPage.setOnClickListener {
            onOpenMemberPageClick(it)
        }
    }

    /**
     * Fetches the package list. Member info is fetched separately in onResume.
     */
    override fun loadData() {
        mViewModel.getVipPackageList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: WeChatPayEvent) {
        // Only type 3 is handled here; other types pass through untouched. The event is consumed
        // before the success dialog is shown.
        if (event.type == 3) {
            event.consume()
            onRedeemCodeSubmit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from login or payment refreshes the expiry text and
        // the user display.
        LoadingUtils.showLoadingDialog(this)
        mViewModel.getMemberInfo()
        refreshUserInfo()
        // When ReSplashHelper reports a re-splash, the method returns early and lastResumeDate is
        // not updated.
        if (ReSplashHelper.isReSplash()) {
            return
        }
        lastResumeDate = TimeUtil.currDayString
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginSuccessEvent) {
        // The flag is set only in the WeChat bind dialog before login. Clearing it before startPay
        // stops a later login event from starting a second payment.
        if (mViewModel.isPayAfterLogin()) {
            mViewModel.setPayAfterLogin(false)
            startPay()
        }
    }

    /**
     * 返回点击事件
     */
    private fun onBackClick(view: View) {
        ClickTracker.track(view)
        finish()
    }

    /**
     * 打开会员界面点击事件
     */
    private fun onOpenMemberPageClick(view:View){
        ClickTracker.track(view)
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra(
            "url",
            "https://dashboard.example/member?appId=25"
        )
        startActivity(intent)
    }

    /**
     * 会员包选择点击事件
     */
    private fun onPackageSelected(
        @Suppress("UNUSED_PARAMETER") adapter: QuickAdapter,
        @Suppress("UNUSED_PARAMETER") view: View,
        position: Int
    ) {
        // The index must be set before updateSelectedPackage so that the update reads the new
        // position.
        mViewModel.selectedIndex = position
        mViewModel.updateSelectedPackage()
    }

    /**
     * 选中微信支付
     */
    private fun onSelectPayTypeWeChatClick(view: View) {
        ClickTracker.track(view)
        // Writing the LiveData directly triggers the observer that swaps the buttons and icons.
        mViewModel.getWeChatPaySelected().value = true
    }

    /**
     * 选中余额支付
     */
    private fun onSelectPayTypeBalanceClick(view: View) {
        ClickTracker.track(view)
        mViewModel.getWeChatPaySelected().value = false
    }

    /**
     * 付款按钮点击事件
     */
    private fun onPayClick(view: View) {
        ClickTracker.track(view)
        // The ad may be cancelled here; the confirm dialog appears only once the ad callback
        // fires.
        runAfterAd(true) {
            showPayConfirmDialog()
        }
    }

    /**
     * 微信绑定按钮点击事件
     */
    private fun onWeChatBindClick(view: View) {
        ClickTracker.track(view)
        // If WeChat is bound, payment starts immediately. Otherwise a dialog appears: cancelling
        // does nothing, and confirming sets the pay-after-login flag and opens login.
        if (LoginManager.isBindWeChat()) {
            startPay()
        } else {
            DialogHelper.showCommonDialog(
                this,
                des = "当前您未绑定微信，存在会员丢失的风险，建议您先绑定微信",
                leftString = "取消",
                rightString = "微信登录",
                onCancel = {}
            ) {
                it.dismiss()
                mViewModel.setPayAfterLogin(true)
                navigateToLogin()
            }
        }
    }

    /**
     * 刷新用户信息
     */
    private fun refreshUserInfo() {
        val isBindMobile = LoginManager.isBindMobile()
        val isBindWeChat = LoginManager.isBindWeChat()
        val userInfo = LoginManager.getUserInfo()
        // Four branches on binding state. Mobile only shows the masked number; WeChat (alone or
        // with mobile) shows the nickname; neither shows a login prompt.
        if (isBindMobile && isBindWeChat) {
            userInfo?.let {
                // 显示用户头像和昵称
                if (it.headimgurl != null) {
                    Glide.with(this).load(it.headimgurl).into(mDataBinding.ivAvatar)
                }
                mDataBinding.tvNickname.text = it.nickname
            }
        } else if (isBindMobile && !isBindWeChat) {
            userInfo?.let {
                // 显示用户头像和手机号
                if (it.headimgurl != null) {
                    Glide.with(this).load(it.headimgurl).into(mDataBinding.ivAvatar)
                }
                val bindMobileNumber = it.mobile
                val bindMobile: String
                // Only 11-character numbers are masked, keeping the first three and last four
                // characters, e.g. "12345678901" becomes "123***8901". Any other length shows
                // empty text.
                if (bindMobileNumber != null && bindMobileNumber.isNotEmpty() && bindMobileNumber.length == 11) {
                    val head = bindMobileNumber.substring(0, 3)
                    val tail = bindMobileNumber.substring(7, bindMobileNumber.length)
                    bindMobile = "$head***$tail"
                } else {
                    bindMobile = ""
                }
                mDataBinding.tvNickname.text = bindMobile
            }
        } else if (isBindWeChat && !isBindMobile) {
            userInfo?.let {
                // 显示用户头像和昵称
                if (it.headimgurl != null) {
                    Glide.with(this).load(it.headimgurl).into(mDataBinding.ivAvatar)
                }
                mDataBinding.tvNickname.text = it.nickname
            }
        } else {
            // 都未绑定
            Glide.with(this).load(R.drawable.icon_vip_avatar).into(mDataBinding.ivAvatar)
            mDataBinding.tvNickname.text = "点击登录"
            // The avatar and nickname become login entry points only in this unbound branch.
            mDataBinding.ivAvatar.setOnClickListener {
                onAvatarClick(it)
            }
            mDataBinding.tvNickname.setOnClickListener {
                onLoginTextClick(it)
            }
        }
    }

    /**
     * 点击头像点击事件
     */
    private fun onAvatarClick(view: View){
        ClickTracker.track(view)
        navigateToLogin()
    }

    /**
     * 点击登录点击事件
     */
    private fun onLoginTextClick(view: View){
        ClickTracker.track(view)
        navigateToLogin()
    }

    /**
     * 发送微信支付请求
     * @param appId 微信开放平台审核通过的应用APPID
     * @param nonceStr 随机字符串
     * @param packageValue 数据包
     * @param partnerId 微信支付分配的商户号
     * @param prepayId 预支付交易会话ID
     * @param sign 签名
     * @param timeStamp 时间戳
     */
    private fun sendPayRequest(
        appId: String,
        nonceStr: String,
        packageValue: String,
        partnerId: String,
        prepayId: String,
        sign: String,
        timeStamp: String
    ) {
        // Copies the server-provided fields one to one into the SDK request object.
        val request = PayReq().apply {
            this.appId = appId
            this.nonceStr = nonceStr
            this.packageValue = packageValue
            this.partnerId = partnerId
            this.prepayId = prepayId
            this.sign = sign
            this.timeStamp = timeStamp
        }
        // A new helper is created for each request.
        WeChatPayHelper(this@VipInfoActivity).pay(request)
    }

    /**
     * 广告结束后在主线程执行回调
     */
    private fun runAfterAd(canCancel: Boolean, callback: () -> Unit) {
        AdHelper.showFullVideo(this, canCancel, {
            // Posting through a view's queue runs the callback on the main thread after the ad
            // finishes.
            mDataBinding.ivBack.post {
                callback()
            }
        })
    }

    /**
     * 确认后再看一次广告，并重新弹出此对话框
     */
    private fun showPayConfirmDialog() {
        // Confirming dismisses the dialog, plays a non-cancellable ad, and then shows this same
        // dialog again. Cancelling is the only way out of the cycle.
        DialogHelper.showCommonDialog(this, des = "余额不足，看视频攒余额", rightString = "继续观看", onCancel = {}) {
            it.dismiss()
            runAfterAd(canCancel = false) {
                showPayConfirmDialog()
            }
        }
    }

    private fun onRedeemCodeSubmit() {
        // The current package type label is passed to the success dialog; both of its callbacks do
        // nothing.
        val et = mDataBinding.tvPackageType.text.toString()
        DialogHelper.showVipSuccessDialog(this, et, {}, {})
    }

    private fun navigateToLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
    }

    private fun startPay() {
        // With no selected package, nothing is requested and no payment starts.
        val type = mViewModel.selectedPackage.value?.type
        if(type != null){
            mViewModel.getPayWechatConfig(type)
        }
    }

}
