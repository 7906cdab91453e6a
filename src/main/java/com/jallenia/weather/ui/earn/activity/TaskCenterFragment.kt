/*
 * Drives a task-center screen that shows the user's points, a seven-day sign-in strip, daily tasks
 * and newbie tasks, and sends taps to reward flows or other screens. Data comes from the view
 * model's LiveData, which initDataObserver subscribes to. A new view state is cached and then
 * drawn by showTaskCenterData, while pointInfo updates only the totals. Reward claims go through
 * the view model with a callback that ends in showGetGoldDialog, and several claims first require
 * a finished rewarded video through seeVideoRewardAD. initView must fill taskViews before
 * bindClickListeners, because the sign-tile click indices come from that list. EventBus events
 * trigger reloads or mark the double sign-in as done.
 */
package com.jallenia.weather.ui.earn.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.jallenia.ad.SQAdManager
import com.jallenia.ad.util.ReSplashHelper
import com.jallenia.base.config.PointInfoHelper
import com.jallenia.base.data.bean.LoginInfoBean
import com.jallenia.base.data.bean.PointInfoBean
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.bean.TaskCenterData
import com.jallenia.base.manager.LoginManager
import com.jallenia.base.util.LoadingUtils
import com.jallenia.base.util.ViewUtil
import com.jallenia.weather.manager.LocalPlaceManager
import com.jallenia.weather.ui.earn.viewmodel.TaskCenterViewModel
import com.jallenia.weather.ui.login.activity.LoginActivity
import com.jallenia.weather.ui.login.activity.LoginBindActivity
import com.jallenia.weather.ui.login.activity.LoginVerifyActivity
import com.jallenia.weather.ui.main.MainActivity
import com.jallenia.weather.ui.other.activity.AboutActivity
import com.jallenia.weather.ui.vip.activity.VipInfoActivity
import com.jallenia.weather.util.DialogHelper
import com.jallenia.weather.view.MyRecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BaseLazyFragment
import unnamed.DateUtil
import unnamed.DayTaskAdapter
import unnamed.DoubleSignSuccessEvent
import unnamed.FragmentTaskCenterBinding
import unnamed.NewTaskAdapter
import unnamed.NumberFormatUtil
import unnamed.SignDaysViewHelper
import unnamed.TaskCenterDataCache
import unnamed.TaskRefreshEvent
import unnamed.UserInfoChangedEvent
import unnamed.getAdBridge

class TaskCenterFragment : BaseLazyFragment<TaskCenterViewModel, FragmentTaskCenterBinding>() {
    /**
     * Holds the seven sign-day tiles in day order. A tile's index is the value passed to
     * onSignViewClicked and the order that SignDaysViewHelper.bindSignDays uses.
     */
    private val taskViews: ArrayList<View> = ArrayList()
    /**
     * Set when the gold dialog's close callback starts an interstitial.
     */
    private var interstitialShown: Boolean = false
    /**
     * Rendered into tvTip through Html.fromHtml, so the font tag colors part of the text instead
     * of showing up literally.
     */
    private var tipHtml: String = "金币可提现，<font color='#FF6A00'>10000金币≈1元</font>"

    private fun handleReceiveGold(receiveData: ReceiveGoldData) {
        showGetGoldDialog(receiveData)
    }

    private fun updatePointInfo(bean: PointInfoBean) {
        updateTodayPoint(bean.todayPoint)
        mDataBinding.tvTotalPoint.text = bean.point.toString()
        mDataBinding.tvMoney.text = "≈ ${bean.money}元"
    }

    /**
     * A null state or null taskCenterData skips both caching and redrawing, so the screen keeps
     * what it last showed.
     */
    private fun onTaskDataChanged(state: TaskCenterViewModel.ViewState?) {
        state?.taskCenterData?.let {
            TaskCenterDataCache.save(it)
            showTaskCenterData(it)
        }
    }

    /**
     * Only true claims the sign-in reward; false and null both lead to an interstitial ad.
     */
    private fun onNeedShowSign(needShow: Boolean?) {
        if (needShow == true) {
            mViewModel.receiveSignPoint { handleReceiveGold(it) }
        } else {
            getAdBridge().startInterstitial(getAdActivity())
        }
    }

    /**
     * A null value closes the loading dialog, just like false.
     */
    private fun toggleLoading(show: Boolean?) {
        if (show == true) {
            LoadingUtils.showLoadingDialog(this@TaskCenterFragment.requireContext())
        } else {
            LoadingUtils.closeDialog()
        }
    }

    private fun openIdiomActivity() {
        startActivity(
            Intent(
                requireContext(),
                IdiomActivity::class.java
            )
        )
    }

    private fun openLuckyActivity() {
        startActivity(
            Intent(
                requireContext(),
                LuckyActivity::class.java
            )
        )
    }

    private fun openRemoveRedActivity() {
        startActivity(
            Intent(
                requireContext(),
                RemoveRedActivity::class.java
            )
        )
    }

    /**
     * Passes the host activity along, because onSignViewClicked posts back to the UI thread
     * through it.
     */
    private fun onSignItemClicked(i: Int) {
        onSignViewClicked(requireActivity(), i)
    }

    private fun openAboutActivity() {
        startActivity(Intent(context, AboutActivity::class.java))
    }

    private fun onBindClicked() {
        openLoginForBinding()
    }

    private fun openVipInfoActivity() {
        startActivity(
            Intent(
                requireActivity(),
                VipInfoActivity::class.java
            )
        )
    }

    private fun openWithDrawActivity() {
        startActivity(
            Intent(
                requireActivity(),
                WithDrawActivity::class.java
            )
        )
    }

    private fun openWithDrawFromBalance() {
        startActivity(
            Intent(
                requireActivity(),
                WithDrawActivity::class.java
            )
        )
    }

    private fun openWelfareActivity() {
        startActivity(
            Intent(
                requireContext(),
                WelfareActivity::class.java
            )
        )
    }

    companion object {
        fun create() = TaskCenterFragment()
    }

    /**
     * Only the tile for today's position responds. curPos is continuityDays minus one, with a
     * missing value treated as 1, and it is clamped to 0..6. For example, 3 days gives index 2, 9
     * days gives 8, which clamps to 6, and 0 days gives -1, which clamps to 0.
     */
    fun onSignViewClicked(activity: Activity, i: Int) {
        val curPos =
            (mViewModel.mutableViewState.value?.taskCenterData?.continuityDays
                ?: 1) - 1
        if (i != if (curPos >= 7) 6 else if (curPos < 0) 0 else curPos) {
            return
        }
        // With ads turned off the double sign-in cannot be earned, so the tap is ignored.
        if (SQAdManager.isShowAd().not()) {
            return
        }
        // Only a doubleSigned value of 1 counts as already claimed; any other value or null lets
        // the video start.
        val isDoubleSigned = (mViewModel.mutableViewState.value?.taskCenterData?.doubleSigned == 1)
        if (isDoubleSigned) return
        // If doubleSignedSecret is null, nothing happens after the video. Otherwise
        // invokeDoubleSign is posted to the UI thread, because it sets LiveData with setValue,
        // which must run on the main thread.
        seeVideoRewardAD {
            mViewModel
                .mutableViewState.value
                ?.taskCenterData
                ?.doubleSignedSecret
                ?.let { activity.runOnUiThread { invokeDoubleSign(it) } }
        }
    }

    /**
     * Marks doubleSigned before the request is sent, so another tap is rejected by
     * onSignViewClicked right away. It then assigns a copy of the view state so the LiveData
     * emits, and onTaskDataChanged redraws the strip. The same data object is changed in place and
     * put into the copy.
     */
    private fun invokeDoubleSign(doublePointSecret: String) {
        mViewModel.mutableViewState.value?.taskCenterData?.doubleSigned = 1
        mViewModel.mutableViewState.value = mViewModel.currentViewState.copy(
            taskCenterData = mViewModel.mutableViewState.value?.taskCenterData
        )
        mViewModel.receiveDoubleSignPoint(doublePointSecret) { handleReceiveGold(it) }
    }

    /**
     * onAdFinished runs only from onReward, so closing the video without earning the reward skips
     * the action.
     */
    fun seeVideoRewardAD(onAdFinished: () -> Unit) {
        getAdActivity().startRewardVideoAD(onReward = {
            onAdFinished()
        })
    }

    // 更新vip view
    fun updateVipView(phone: String) {
        // Members see the VIP icon with their expiry date, and the buy button is hidden. Others
        // see the passed text, and the buy button appears only when ads are enabled.
        if (LoginManager.isPaymentMember()) {
            //是vip
            val drawable = ContextCompat.getDrawable(
                requireContext(), com.jallenia.lucky.R.drawable.icon_task_vip_opened
            )
            // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
            // icon would have zero size.
            drawable?.setBounds(
                0, 0, drawable.minimumWidth, drawable.minimumHeight
            )
            mDataBinding
                .tvUserTip
                .setCompoundDrawables(drawable, null, null, null)
            mDataBinding.tvUserTip.text =
                "${DateUtil.formatDate(LoginManager.getMemberExpireTime())}到期"
            mDataBinding.ivOpenVip.visibility = View.INVISIBLE

        } else {
            mDataBinding.tvUserTip.text = phone
            if (SQAdManager.isShowAd()) {
                ViewUtil.show(mDataBinding.ivOpenVip)
            } else {
                ViewUtil.invisible(mDataBinding.ivOpenVip)
            }
        }

    }

    /**
     * 更新今日福币
     */
    @SuppressLint("SetTextI18n")
    fun updateTodayPoint(todayPoint: Int) {
        // Values of 100000 and above are shown in units of ten thousand. For example, 123456
        // becomes formatDecimal(12.3456) followed by 万, while 99999 stays as plain digits.
        if (todayPoint >= 100000) {
            mDataBinding.tvTodayPoint.text = "${NumberFormatUtil.formatDecimal(todayPoint / 10000.0)}万"
        } else {
            mDataBinding.tvTodayPoint.text = todayPoint.toString()
        }
    }

    // 显示日常任务数据
    fun showDayTask(dayTasks: ArrayList<TaskCenterData.PointDailyTask>) {
        // A new adapter and layout manager are built on every call, which lets onResume call this
        // again to redraw the list.
        mDataBinding
            .layoutDailyTask
            .findViewById<TextView>(com.jallenia.lucky.R.id.tv_task_des)
            .text =
            "日常任务"
        val adapter = DayTaskAdapter(com.jallenia.lucky.R.layout.item_earn_task, dayTasks)
        adapter.setOnTaskClickListener(object :
            DayTaskAdapter.OnTaskClickListener {
            override fun onClick(item: TaskCenterData.PointDailyTask) {
                // An unfinished task acts by type. Type 1 plays a rewarded video and then claims
                // points, 2 opens the welfare screen, 4 selects the current location and switches
                // to the weather page, and 5 and 6 hand the task to MainActivity. Other types do
                // nothing. A finished task responds only for type 2.
                if (item.completeNumber < item.total) {
                    when (item.type) {
                        // 1看视频
                        1 -> {
                            seeVideoRewardAD {
                                mViewModel.receiveDailyTaskPoint(item) { handleReceiveGold(it) }
                            }
                        }
                        2 -> {
                            startActivity(
                                Intent(
                                    requireActivity(),
                                    WelfareActivity::class.java
                                )
                            )
                        }
                        4 -> {
                            // The casts in this branch and the next two require the host activity
                            // to be MainActivity.
                            val data = LocalPlaceManager.getLocationAddress()
                            (requireActivity() as MainActivity).selectPlaceForTask(
                                data.areaName,
                                data.areaId,
                                data.lon,
                                data.lat,
                                item
                            )
                            (requireActivity() as MainActivity)
                                .showWeatherPage()
                        }
                        5 -> {
                            (requireActivity() as MainActivity)
                                .startNotificationTask(item)
                        }

                        6 -> {
                            (requireActivity() as MainActivity)
                                .startExtraDailyTask(item)
                        }
                    }
                } else {
                    if (item.type == 2) {
                        val intent = Intent(requireActivity(), WelfareActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        })
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mDataBinding.layoutDailyTask.findViewById<MyRecyclerView>(com.jallenia.lucky.R.id.my_recyclerview).layoutManager =
            linearLayoutManager
        mDataBinding.layoutDailyTask.findViewById<MyRecyclerView>(com.jallenia.lucky.R.id.my_recyclerview).adapter = adapter

    }

    // 显示到账弹窗
    fun showGetGoldDialog(data: ReceiveGoldData) {
        // Shared by the two lambdas below. It is set inside the video reward callback for
        // accountType 1, so the close callback can skip the interstitial once the double reward
        // was chosen.
        var closeViaReceive = false
        DialogHelper.showSuccessDialog(
            getAdActivity(),
            data,
            "恭喜您，获得任务奖励",
            {
                // The dialog is dismissed before the video starts. The double reward is then
                // claimed with the secret and desType taken from this result.
                it.dismiss()
                seeVideoRewardAD {
                    if (data.accountType == 1) {
                        closeViaReceive = true
                    }
                    mViewModel.receiveDoublePoint(
                        data.doublePointSecret,
                        data.desType
                    ) { handleReceiveGold(it) }
                }
            }, {
                // An interstitial is shown only for accountType 1, and only if the double-reward
                // path has not set closeViaReceive.
                if (data.accountType == 1 && !closeViaReceive) {
                    interstitialShown = true
                    getAdBridge().startInterstitial(getAdActivity())
                }
            })
    }

    // 显示新手任务
    fun showNewTask(items: ArrayList<TaskCenterData.NewbieTask>) {
        // Tasks whose complete value is -1 are dropped. If none are left, the whole newbie section
        // is hidden instead of showing an empty list.
        val newTasks = arrayListOf<TaskCenterData.NewbieTask>()
        items.forEach {
            if (it.complete != -1) {
                newTasks.add(it)
            }
        }
        if (newTasks.size == 0) {
            mDataBinding.layoutNewTask.visibility = View.GONE
            return
        }
        mDataBinding.layoutNewTask.visibility = View.VISIBLE
        mDataBinding
            .layoutNewTask
            .findViewById<TextView>(com.jallenia.lucky.R.id.tv_task_des)
            .text =
            "新手任务"
        val adapter = NewTaskAdapter(com.jallenia.lucky.R.layout.item_earn_task, newTasks)
        adapter.setOnTaskClickListener(object :
            NewTaskAdapter.OnTaskClickListener {
            override fun onClick(item: TaskCenterData.NewbieTask) {
                // Type 1 is tied to mobile binding and type 2 to WeChat binding. If the account is
                // already bound, the reward is claimed. Otherwise the matching verify or login
                // screen opens, and other types do nothing.
                if (item.type == 1) {
                    if (LoginManager.isBindMobile()) {
                        mViewModel.receiveBindMobilePoint { handleReceiveGold(it) }
                    } else {
                        val intent =
                            Intent(requireActivity(), LoginVerifyActivity::class.java)
                        startActivity(intent)
                    }
                } else if (item.type == 2) {
                    if (LoginManager.isBindWeChat()) {
                        mViewModel.receiveBindWeChatPoint { handleReceiveGold(it) }
                    } else {
                        val intent = Intent(requireActivity(), LoginActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        })
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mDataBinding.layoutNewTask.findViewById<MyRecyclerView>(com.jallenia.lucky.R.id.my_recyclerview).layoutManager =
            linearLayoutManager
        mDataBinding.layoutNewTask.findViewById<MyRecyclerView>(com.jallenia.lucky.R.id.my_recyclerview).adapter =
            adapter
    }

    // 刷新签到数据
    fun refreshTaskData(data: TaskCenterData) {
        // Html.fromHtml turns the font tags around the day count into colored text.
        mDataBinding.tvSignDays.text = Html.fromHtml(
            "已连续签到" +
                    "<font color='#3ED528'>" +
                    "${data.continuityDays}" +
                    "</font>" +
                    "天"
        )
        // Works on taskViews, which initView has to fill first, or no tiles are bound.
        SignDaysViewHelper.bindSignDays(taskViews, data)
    }

    // 显示任务中心数据
    fun showTaskCenterData(data: TaskCenterData) {
        mDataBinding.tvTip.text = Html.fromHtml(tipHtml)
        // A cached point total of 0 or less is treated as not loaded, and a fetch is started whose
        // result arrives through the pointInfo observer. Otherwise the cached totals are shown at
        // once and copied into data.point.
        if (PointInfoHelper.pointInfo.point <= 0) {
            mViewModel.loadPointInfo()
        } else {
            val pointInfo = PointInfoHelper.pointInfo
            updateTodayPoint(pointInfo.todayPoint)
            mDataBinding.tvTotalPoint.text = pointInfo.point.toString()
            mDataBinding.tvMoney.text = "≈ ${pointInfo.money}元"
            data.point = PointInfoHelper.pointInfo.point
        }
        refreshTaskData(data)
        showDayTask(data.pointDailyTaskList)
        showNewTask(data.newbieTaskList)
    }

    /**
     * Returns early when both mobile and WeChat are bound. Only a WeChat-only account opens
     * LoginBindActivity; a mobile-only account or one with neither bound opens LoginActivity.
     */
    fun openLoginForBinding() {
        val bindMobile = LoginManager.isBindMobile()
        val bindWeChat = LoginManager.isBindWeChat()
        if (bindMobile && bindWeChat) return
        val intent: Intent
        if (bindMobile && !bindWeChat) {
            intent = Intent(activity, LoginActivity::class.java)
        } else if (bindWeChat && !bindMobile) {
            intent = Intent(activity, LoginBindActivity::class.java)
        } else {
            intent = Intent(activity, LoginActivity::class.java)
        }
        startActivity(intent)
    }

    @Subscribe(
        threadMode =
            ThreadMode.
            MAIN
    )
    /**
     * Does the same marking as invokeDoubleSign for a double sign-in finished elsewhere.
     * ThreadMode.MAIN delivers it on the main thread, which setValue requires.
     */
    fun doubleSignSuccessEvent(event: DoubleSignSuccessEvent) {
        mViewModel.mutableViewState.value?.taskCenterData?.doubleSigned = 1
        mViewModel.mutableViewState.value = mViewModel.currentViewState.copy(
            taskCenterData = mViewModel.mutableViewState.value?.taskCenterData
        )
    }

    /**
     * All four observers use the fragment as lifecycle owner, so updates stop once it is
     * destroyed.
     */
    override fun initDataObserver() {
        mViewModel.pointInfo.observe(this@TaskCenterFragment) { bean ->
            updatePointInfo(bean)
        }
        // 任务信息
        mViewModel.viewState.observe(this@TaskCenterFragment) { state ->
            onTaskDataChanged(state)
        }
        // 是否需要展示签到弹窗
        mViewModel.signStatus.observe(this@TaskCenterFragment) { needShow ->
            onNeedShowSign(needShow)
        }
        mViewModel.loading.observe(this@TaskCenterFragment) { show ->
            toggleLoading(show)
        }
    }

    override fun initView() {
        // Clearing first keeps a repeated initView from duplicating tiles, so indices stay within
        // 0..6.
        taskViews.clear()
        taskViews +=
            mDataBinding.layoutSignDay1
        taskViews +=
            mDataBinding.layoutSignDay2
        taskViews +=
            mDataBinding.layoutSignDay3
        taskViews +=
            mDataBinding.layoutSignDay4
        taskViews +=
            mDataBinding.layoutSignDay5
        taskViews +=
            mDataBinding.layoutSignDay6
        taskViews +=
            mDataBinding.layoutSignDay7

        // 绑定点击事件
        bindClickListeners()
        // With ads off, these sections are made INVISIBLE rather than GONE, so they keep their
        // space in the layout.
        if (SQAdManager.isShowAd().not()) {
            mDataBinding.layoutAdContent.visibility = View.INVISIBLE
            mDataBinding.ivOpenVip.visibility = View.INVISIBLE
            mDataBinding.layoutAdSection.visibility = View.INVISIBLE
            mDataBinding.layoutDailyTask.visibility = View.INVISIBLE
            mDataBinding.tvWithdraw.visibility = View.INVISIBLE
        }
    }

    /**
     * 绑定所有点击事件
     */
    fun bindClickListeners() {
        // 提现
        mDataBinding.tvWithdraw.setOnClickListener { openWithDrawActivity() }
        // 提现
        mDataBinding.layoutBalance.setOnClickListener { openWithDrawFromBalance() }
        // 福利
        mDataBinding.layoutWelfare.setOnClickListener { openWelfareActivity() }
        // 猜成语
        mDataBinding.layoutIdiom.setOnClickListener { openIdiomActivity() }
        // 幸运抽奖
        mDataBinding.layoutLucky.setOnClickListener { openLuckyActivity() }
        // 消除红包
        mDataBinding.layoutRemoveRed.setOnClickListener { openRemoveRedActivity() }
        // 签到按钮
        taskViews.forEachIndexed { i, view ->
            view.setOnClickListener {
                // i is the tile's position in taskViews at binding time, so the list order decides
                // which day a tap stands for.
                onSignItemClicked(i)
            }
        }
        // 关于
        mDataBinding.layoutAbout.setOnClickListener { openAboutActivity() }
        // 绑定登录
        mDataBinding.layoutBind.setOnClickListener { onBindClicked() }
        // 跳转会员购买
        mDataBinding.ivOpenVip.setOnClickListener { openVipInfoActivity() }
    }

    override fun getLayoutId(): Int {
        return com.jallenia.lucky.R.layout.fragment_task_center
    }

    override fun lazyLoadData() {
        // Passes the fragment's root view to the load call.
        mViewModel.loadTaskCenterData(view)
    }

    @Subscribe(
        threadMode =
            ThreadMode.
            MAIN
    )
    /**
     * A user change reloads the profile header, the task data and the points.
     */
    fun onEventMainThread(event: UserInfoChangedEvent) {
        updateUserInfo()
        mViewModel.loadTaskCenterData(view)
        mViewModel.loadPointInfo()
    }

    override fun onResume() {
        super.onResume()
        // While ReSplashHelper reports a re-splash, the refresh is skipped entirely, including the
        // resume date.
        if (ReSplashHelper.isReSplash()) {
            return
        }
        (activity as MainActivity).lastResumeDate = DateUtil.getCurrentDate()
        mViewModel.loadPointInfo()
        updateUserInfo()
        // 其他页签完成的日常任务已就地记在同一份数据里（TaskCenterHelper），重画一次
        mViewModel.currentViewState.taskCenterData?.let { showDayTask(it.pointDailyTaskList) }
    }


    override fun regEvent(): Boolean {
        // Returning true registers the fragment with EventBus, so the @Subscribe methods receive
        // events.
        return true
    }

    /**
     * 更新用户个人信息
     */
    fun updateUserInfo() {
        val bindMobile = LoginManager.isBindMobile()
        val bindWeChat = LoginManager.isBindWeChat()

        val userInfo: LoginInfoBean? = LoginManager.getUserInfo()
        // The default avatar is always loaded first and is replaced only when headimgurl is
        // non-empty, so a logged-out user never keeps an old picture.
        Glide.with(requireContext())
            .load(com.jallenia.lucky.R.drawable.icon_head_default)
            .into(mDataBinding.ivAvatar)

        userInfo?.let {
            mDataBinding.tvNickname.text = it.nickname
            if (!it.headimgurl
                    .isNullOrEmpty()
            ) {
                Glide.with(requireContext())
                    .load(it.headimgurl)
                    .into(mDataBinding.ivAvatar)
            }
        }


        // Each bound state gets its own header text. With both bound, the VIP view gets an empty
        // prompt. With neither bound, a login prompt is shown and the VIP view is not touched.
        if (bindMobile && bindWeChat) {
            // 都绑定了
            userInfo?.let {
                updateVipView("")
            }
        } else if (bindMobile && !bindWeChat) {
            // 绑定了手机 显示打码后的手机号
            userInfo?.let {
                val mobileNumber = it.mobile
                var phone = ""
                // Only 11-digit numbers are masked, so 12345678901 becomes 123***8901. Any other
                // length leaves phone empty, which blanks the nickname.
                if (!mobileNumber.isNullOrEmpty() && mobileNumber.length == 11) {
                    phone =
                        mobileNumber.substring(0, 3) + "***" + mobileNumber.substring(
                            7,
                            mobileNumber.length
                        )
                }
                mDataBinding.tvNickname.text = phone
                updateVipView("去绑定微信")
            }
        } else if (bindWeChat && !bindMobile) {
            // 绑定了微信
            userInfo?.let {
                updateVipView("去绑定手机")
            }
        } else {
            mDataBinding.tvNickname.text =
                "点击登录"
            mDataBinding.tvUserTip.text =
                "登录之后有更多福利"
        }
    }

    @Subscribe(
        threadMode =
            ThreadMode.
            MAIN
    )
    /**
     * Reloads only the task data; point totals are left to their own refresh paths.
     */
    fun onEventMainThread(event: TaskRefreshEvent) {
        mViewModel.loadTaskCenterData(view)
    }
}
