/*
 * Runs an eight-slot lucky wheel: two view-model LiveData streams feed it, one with chance and
 * cooldown info and one with draw results. A click on the centre slot checks the network, today's
 * count, the cooldown and the available chances, then either plays a rewarded video that grants
 * one locally cached chance or asks the view model to draw. A draw result sets the target slot and
 * starts a ValueAnimator that moves a highlight around the slots. When the spin ends, an
 * interstitial ad shows, then the win dialog, and closing the dialog can update the fragment
 * progress bar. currentIndex and lastIndex are shared by the slot refresh and the spin, and the
 * luckNumKey preference is shared by the click handler, the info observer and the draw handler.
 */
package com.jallenia.weather.ui.earn.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jallenia.ad.SQAdManager
import com.jallenia.base.config.PointInfoHelper
import com.jallenia.base.data.bean.GetLuckBean
import com.jallenia.base.data.bean.LuckBean
import com.jallenia.base.util.CacheUtil
import com.jallenia.base.util.LoadingUtils
import com.jallenia.base.util.NetworkUtil
import com.jallenia.base.util.ToastUtil
import com.jallenia.lucky.R
import com.jallenia.weather.ui.earn.viewmodel.LuckyViewModel
import unnamed.AnimationHelper
import unnamed.BaseVmDbFragment
import unnamed.ClickTracker
import unnamed.FragmentLuckyBinding
import unnamed.PointFilter
import unnamed.ProgressTracker
import unnamed.UserHelper
import unnamed.ViewClicks
import unnamed.getAdBridge
import java.util.Random
import java.util.Timer
import java.util.TimerTask

/**
 * 幸运奖励页面
 */
class LuckyFragment : BaseVmDbFragment<LuckyViewModel, FragmentLuckyBinding>() {

    /**
     * Full laps made before landing; with eight slots this adds 24 steps to the animation range.
     */
    private val spinRounds: Int = 3
    private var marqueeText: String = ""
    /**
     * Only the first info update sets the progress bar from mobileFragment; later progress changes
     * come only from draw results.
     */
    private var isFirstLoad: Boolean = true
    /**
     * This task and countdownTimer are both non-null only while a cooldown countdown runs;
     * startCountdown treats both being null as "not running", and stopTimer resets both.
     */
    private var countdownTask: TimerTask? = null
    private var countdownTimer: Timer? = null
    /**
     * Slot 0–7 that is highlighted; it is set to the draw result, then overwritten on each
     * animation frame with frame % 8, so it equals the target once the spin ends.
     */
    private var currentIndex: Int = 0
    /**
     * Slot where the previous spin stopped; the next spin starts from it so the highlight
     * continues from where it rested.
     */
    private var lastIndex: Int = 0
    private lateinit var iconLeft: ImageView


    override fun initDataObserver() {
        mViewModel.turntableInfo.observe(this) { luckInfo ->
            onLuckInfoChanged(luckInfo)
        }

        mViewModel.turntableDraw.observe(this) { luckResult ->
            onLuckDrawResult(luckResult)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_lucky
    }

    override fun initView() {
        initLotteryViews()
        initListeners()
    }

    override fun loadData() {
        buildMarqueeText()
        mViewModel.loadTurntableInfo()
        refreshLuckViews()
        loadFeedAd()
    }

    private lateinit var luckNum: TextView
    private lateinit var luckButton: View

    /**
     * Preference holding a locally granted chance: 1 after a rewarded video, and reset to 0 when
     * the server reports remaining chances or after a draw.
     */
    private var luckNumKey = "luck_num"

    /* ===================== 视图 ===================== */
    private val luckViews = ArrayList<View>()

    /* ===================== 指针切换（仅闪灯） ===================== */
    private var spinAnimator: ValueAnimator? = null

    /**
     * Indexed by slot. Even slots hold coin amounts and odd slots 1, 3, 5, 7 hold fragment counts,
     * e.g. slot 2 gives 2000 coins and slot 3 gives 2 fragments.
     */
    private val prizeValues = arrayOf(1000, 1, 2000, 2, 3000, 5, 4000, 10)

    private fun stopTimer() {
        countdownTask?.cancel()
        countdownTask = null
        // Nulling both references lets startCountdown create a fresh timer next time.
        countdownTimer?.cancel()
        countdownTimer = null
    }

    private fun initLotteryViews() {
        // Slot views are added in order, so list index equals slot index for prizeValues and
        // currentIndex; item8 is the centre button and is kept apart.
        val luckInclude = mDataBinding.viewLottery
        luckViews.clear()
        luckViews.apply {
            add(luckInclude.findViewById(R.id.rl_item0))
            add(luckInclude.findViewById(R.id.rl_item1))
            add(luckInclude.findViewById(R.id.rl_item2))
            add(luckInclude.findViewById(R.id.rl_item3))
            add(luckInclude.findViewById(R.id.rl_item4))
            add(luckInclude.findViewById(R.id.rl_item5))
            add(luckInclude.findViewById(R.id.rl_item6))
            add(luckInclude.findViewById(R.id.rl_item7))
        }
        luckButton = luckInclude.findViewById(R.id.rl_item8)
        luckNum = luckInclude.findViewById(R.id.tv_des_item8)
         iconLeft = luckInclude.findViewById(R.id.iv_icon_left)
        AnimationHelper.startBlink(luckButton)
    }

    private fun initListeners() {
        // Checks run in a fixed order: network, today's count, cooldown, then whether a chance
        // comes from the server or the cache. The first check that fails shows a toast and stops.
        ViewClicks.setSafeClick(luckButton) {
            if (!NetworkUtil.isConnected()) {
                ToastUtil.showLong("当前网络不佳~")
                return@setSafeClick
            }
            val luckInfo = mViewModel.turntableInfo.value
            // If info has not loaded yet, it counts as 0, so an early click reports that today's
            // chances are used up.
            val todayLeftNumber = luckInfo?.todayLeftNumber ?: 0
            if (todayLeftNumber <= 0) {
                ToastUtil.showLong("今日次数用完")
                return@setSafeClick
            }
            val timeSlot = luckInfo?.timeSlot ?: 0
            if (timeSlot > 0) {
                ToastUtil.showLong("稍后再来吧~")
                return@setSafeClick
            }
            val luckNumber = CacheUtil.getSharedPreferencesInt(luckNumKey)
            val remainNumber = luckInfo?.remainNumber ?: 0
            // A video is offered only when both the server count and the cached chance are zero.
            // After the reward, the cache is set to 1 and info reloads, so the label becomes
            // "剩余1次".
            if (remainNumber <= 0 && luckNumber <= 0) {
                // show video
                showVideoRewardAd {
                    CacheUtil.updateSharedPreferencesInt(luckNumKey, 1)
                    mViewModel.loadTurntableInfo()
                }
            } else {
                // start luck
                luckButton.isClickable = false
                mViewModel.drawTurntable {
                    luckButton.isClickable = true
                }
            }
        }

        mDataBinding.ruleButton.setOnClickListener {
            ClickTracker.track(it)
            showRuleDialog()
        }

        mDataBinding.exchangeButton.setOnClickListener {
            ClickTracker.track(it)
            ToastUtil.showLong("碎片不足")
        }
    }

    /* ===================== 公告跑马灯 ===================== */
    private fun buildMarqueeText() {
        val sb = StringBuffer()
        // Builds 21 random messages, i from 0 to 20, with spaces between them but none after the
        // last.
        for (i in 0..20) {
            sb.append(randomPrizeMessage())
            if (i != 20) sb.append("       ")
        }
        marqueeText = sb.toString()
        mDataBinding.tvMarquee.text = marqueeText
    }

    private fun randomPrizeMessage(): String {
        // A random slot 0–7 uses the same odd/even split as the wheel: odd slots give the fragment
        // exchange message, even slots a coin message taken from prizeValues.
        val idx = Random().nextInt(8)
        return if (arrayOf(1, 3, 5, 7).contains(idx)) {
            "恭喜用户${UserHelper.nickname()}集齐手机碎片成功兑换华为P40一台"
        } else {
            "恭喜${UserHelper.nickname()}获得${prizeValues[idx]}金币"
        }
    }

    /* ===================== 动画 ===================== */
    override fun onDestroy() {
        super.onDestroy()
        // Listeners are removed before cancel because ValueAnimator.cancel calls onAnimationEnd,
        // which would otherwise start the interstitial and the win dialog after destroy.
        spinAnimator?.removeAllUpdateListeners()
        spinAnimator?.removeAllListeners()
        spinAnimator?.cancel()
        AnimationHelper.stopBlink(luckButton)
        spinAnimator = null
        LoadingUtils.closeDialog()
        stopTimer()
    }


    private fun loadFeedAd() {
        if (SQAdManager.isShowAd()) {
            val container = mDataBinding.adContainer
            getAdBridge().startFeed(activity = requireActivity(), container = container)
        } else {
            mDataBinding.adContainer.setVisibility(View.GONE)
        }
    }


    /**
     * Picks the centre label. With no chances left today it shows the exhausted text. With no
     * remaining chances and ads on, it shows the countdown, the cached chance or the video prompt
     * with the left icon. With ads off it shows "次数用完". Otherwise it shows the server count.
     */
    private fun onLuckInfoChanged(luckInfo: LuckBean) {
        if (isFirstLoad) {
            updateProgress(luckInfo.mobileFragment)
        }
        // 更新状态
        isFirstLoad = false
        if (luckInfo.todayLeftNumber <= 0) {
            luckNum.text = "今日次数用完"
            iconLeft.visibility = View.GONE
        } else if (luckInfo.remainNumber <= 0) {  // 没有次数
            if (SQAdManager.isShowAd()) {
                if (luckInfo.timeSlot > 0) {
                    iconLeft.visibility = View.GONE
                    startCountdown(luckNum)
                } else if (CacheUtil.getSharedPreferencesInt(luckNumKey) > 0) {
                    luckNum.text = "剩余1次"
                    iconLeft.visibility = View.GONE
                } else {
                    luckNum.text = "获取次数"
                    iconLeft.visibility = View.VISIBLE
                }
            } else {
                luckNum.text = "次数用完"
            }
        } else {
            // The server is granting chances again, so any cached chance from a video is cleared.
            CacheUtil.updateSharedPreferencesInt(luckNumKey, 0)
            luckNum.text = "剩余${luckInfo.remainNumber}次"
            iconLeft.visibility = View.GONE
        }
    }

    private fun refreshLuckViews() {
        luckViews.forEachIndexed { index, view ->
            val des = view.findViewById<TextView>(R.id.tv_des_item0)
            val ic = view.findViewById<ImageView>(R.id.iv_icon_item0)
            val light = view.findViewById<ImageView>(R.id.iv_luck)

            val point = prizeValues[index]
            if (arrayOf(1, 3, 5, 7).contains(index)) {
                des.text = "手机碎片X$point"
                ic.setImageResource(R.drawable.icon_luck_huawei)
            } else {
                // Coin slots show the amount PointFilter derives from the prize value and the
                // user's current points, not the raw value.
                val p: Long = PointFilter.filterPoint(PointInfoHelper.pointInfo.point, 0, point)
                des.text = "金币$p"
                ic.setImageResource(R.drawable.icon_luck_gold)
            }
            // Only the slot at currentIndex keeps its light on.
            light.visibility = if (index == currentIndex) View.VISIBLE else View.GONE
        }
    }


    private fun onLuckDrawResult(luckResult: GetLuckBean) {
        currentIndex = luckResult.index
        startSpinAnim {
            showWinDialog(requireActivity(), luckResult) {
                if (luckResult.mobileFragment > 0) {
                    updateProgress(luckResult.mobileFragment)
                }
            }
        }
        // The cache reset and the info reload happen right away, not after the spin, so the label
        // can change while the wheel turns.
        CacheUtil.updateSharedPreferencesInt(luckNumKey, 0)
        mViewModel.loadTurntableInfo()
    }


    /** 顺时针切换：只切换 iv_luck 的显示 **/
    private fun startSpinAnim(onSpinEnd: () -> Unit) {
        // Runs from lastIndex to 24 + target. For example, lastIndex 5 and target 2 give frames
        // 5..26, and the last frame 26 % 8 = 2 lands on the target. The duration is 2000 ms
        // whatever the distance.
        spinAnimator = ValueAnimator.ofInt(
            lastIndex,
            spinRounds * 8 + currentIndex
        )
            .setDuration(2000)
        spinAnimator?.addUpdateListener { a ->
            val frame = a.animatedValue as Int
            // The slot stored in currentIndex is turned off before the new one is turned on. If
            // frames skip values, only one light still stays visible.
            luckViews[currentIndex].findViewById<ImageView>(R.id.iv_luck).visibility = View.GONE
            currentIndex = frame % 8
            luckViews[currentIndex].findViewById<ImageView>(R.id.iv_luck).visibility = View.VISIBLE
        }
        spinAnimator?.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    lastIndex = currentIndex
                    // The win dialog callback runs only after the interstitial closes.
                    showInsertAd { onSpinEnd.invoke() }
                    luckButton.isClickable = true
                }
            }
        )
        spinAnimator?.start()
    }

    /** 抽奖完成后：统一插屏 → 回调继续(用于弹奖励弹窗) **/
    private fun showInsertAd( onAdFinished: () -> Unit) {
        // The loading dialog stays up until the ad reports that it showed or closed; the follow-up
        // runs only from onClose, on the UI thread.
        LoadingUtils.showLoadingDialog(requireContext())
        getAdBridge().startInterstitial(activity = requireActivity(), onShow = {
            getAdActivity().runOnUiThread {
                LoadingUtils.closeDialog()
            }
        },
            onClose = {
                getAdActivity().runOnUiThread {
                    LoadingUtils.closeDialog()
                    onAdFinished.invoke()
                }
            })
    }

    private fun showVideoRewardAd(onAdFinished:() -> Unit, ) {
       // The callback runs only from onReward, so closing the video without a reward grants no
       // chance.
       return  getAdActivity().startRewardVideoAD(onReward = {
            onAdFinished.invoke()
        })
    }

    private fun updateProgress(starCount: Int?) {
        // Progress is out of a fixed 100; a null count shows as 0 on the bar and is reported as 0.
        mDataBinding.progressBar.setMax(100)
        mDataBinding.progressBar.setProgress(starCount ?: 0)
        mDataBinding.tvProgress.text =
            Html.fromHtml("<font color='#FF5656'>$starCount</font>/100")
        ProgressTracker.report(starCount ?: 0)
    }

    private fun startCountdown(textView: TextView) {
        if (!SQAdManager.isShowAd()) {
            luckNum.text = "次数用完"
           return
        }
        val luckInfo = mViewModel.turntableInfo.value
        // Only one countdown runs at a time. A call while it runs does nothing.
        if (countdownTimer == null && countdownTask == null) {
            countdownTimer = Timer()
            val task = object : TimerTask() {
                // Ticks each second from time 0, reading timeSlot as seconds, e.g. 125 shows
                // "02:05". Each tick lowers timeSlot by one on the UI thread. At zero it shows the
                // icon, reloads info if online, and stops the timer.
                override fun run() {
                    // A null context means the fragment is detached, so this tick does nothing.
                    if (context == null) {
                        return
                    }
                    val sum: Int = luckInfo?.timeSlot ?: 0
                    var mm = (sum / 60).toString()
                    var ss = (sum % 60).toString()
                    if (mm.length == 1) {
                        mm = "0$mm"
                    }
                    if (ss.length == 1) {
                        ss = "0$ss"
                    }

                    activity?.runOnUiThread {
                        if (luckInfo == null) {

                        }else if (sum > 0) {
                            luckInfo.timeSlot--
                            textView.text = "$mm:$ss"

                        } else {
                            iconLeft.visibility = View.VISIBLE
                            if (!NetworkUtil.isConnected()){
                                ToastUtil.showShort("当前网络不佳~")
                            }else{
                                mViewModel.loadTurntableInfo()
                            }
                            stopTimer()
                        }
                    }
                }
            }
            countdownTask = task
            countdownTimer?.schedule(task, 0, 1000)
        }
    }

    private fun showRuleDialog() {
        // Closes only through its button, not a touch outside. The window is set to full screen in
        // the show listener once the dialog is displayed.
        val dialog = Dialog(requireContext(), R.style.ADDialogStyle)
        val viewSuccess: View = LayoutInflater.from(context)
            .inflate(R.layout.dialog_luck_rule, null)

        // 按钮点击
        viewSuccess.findViewById<TextView>(R.id.tv_button).setOnClickListener {
            ClickTracker.track(it)
            // 关闭当前弹窗
            dialog.dismiss()
        }
        dialog.setContentView(viewSuccess)

        dialog.setOnShowListener {
            val window = dialog.window
            window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }

        // 设置点击外部弹窗不会关闭
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * 显示成功弹窗
     */
    fun showWinDialog(activity: Activity, luckResult: GetLuckBean, onDialogClose: () -> Unit): Dialog {
        // Odd result indexes show a fragment reward and others show coins. The close icon and the
        // normal button both dismiss the dialog and run onDialogClose.
        val dialog = Dialog(activity, R.style.ADDialogStyle)
        val viewSuccess: View = LayoutInflater.from(activity).inflate(R.layout.dialog_lucky_success, null)

        // 初始化视图
        val rlStartDouble: RelativeLayout = viewSuccess.findViewById(R.id.rl_start_double)
        val tvGoldNum: TextView = viewSuccess.findViewById(R.id.tv_gold_num)
        val ivClose: ImageView = viewSuccess.findViewById(com.jallenia.ad.R.id.iv_close)
        val tvNormalButton: TextView = viewSuccess.findViewById(R.id.tv_normal_button)
        val llAdContent: LinearLayout = viewSuccess.findViewById(R.id.ll_ad_content)

        val giftImage: ImageView = viewSuccess.findViewById(R.id.iv_gift)
        val giftDes: TextView = viewSuccess.findViewById(R.id.tv_des)
        val tvMyGold: TextView = viewSuccess.findViewById(R.id.tv_my_gold)
        val tvCountdownNum: TextView = viewSuccess.findViewById(R.id.tv_countdownNum)
        val lightView: View = viewSuccess.findViewById(R.id.iv_light)

        AnimationHelper.startRotate(lightView)

        tvMyGold.text = "${luckResult.point}≈${luckResult.money}元"
        if (arrayOf(1, 3, 5, 7).contains(luckResult.index)) {
            giftImage.setImageResource(R.drawable.icon_luck_huawei_dialog)
            giftDes.text = Html.fromHtml("恭喜获得<font color='#FFED54'>${luckResult.receiveMobileFragment}</font>手机碎片")
        } else {
            giftImage.setImageResource(R.drawable.icon_luck_gold_dialog)
            giftDes.text = Html.fromHtml("恭喜获得<font color='#FFED54'>${luckResult.receivePoint}</font>金币")
        }

        ivClose.setOnClickListener {
            ClickTracker.track(it)
            dialog.dismiss()
            onDialogClose.invoke()

        }

        tvNormalButton.setOnClickListener {
            ClickTracker.track(it)
            dialog.dismiss()
            onDialogClose.invoke()

        }

        // A one-element array lets the timer's lambda change the count. It starts at 4, so ticks
        // at 0–3 s show 3, 2, 1, 0; at 0 the button is enabled and the close icon appears.
        val countdownNum = intArrayOf(4)
        val countdownTimer = Timer()
        val countdownTask = object : TimerTask() {
            override fun run() {
                activity.runOnUiThread {
                    countdownNum[0]--
                    tvCountdownNum.visibility = View.VISIBLE
                    tvCountdownNum.text = countdownNum[0].toString()
                    if (countdownNum[0] == 0) {
                        tvNormalButton.isEnabled = true
                        tvCountdownNum.visibility = View.GONE
                        ivClose.visibility = View.VISIBLE
                        // Here this is the TimerTask; both it and the timer stop after the final
                        // tick.
                        this.cancel()
                        countdownTimer.cancel()
                    }
                }
            }
        }

        // 在弹窗关闭时停止计时任务
        dialog.setOnDismissListener {
            // Dismissing early also stops the timer, so no tick touches views after the dialog
            // closes.
            countdownTask.cancel()
            countdownTimer.cancel()
        }

        countdownTimer.schedule(countdownTask, 0, 1000)

        // receivePoint is divided by 10000 and shown with two decimals, e.g. 2500 becomes "+0.25".
        val num: Double = luckResult.receivePoint.toDouble() / 10000
        val tvNumS = String.format("%.2f", num)
        tvGoldNum.text = "+$tvNumS"


        getAdBridge().startFeed(activity = requireActivity(), container = llAdContent)

        dialog.setContentView(viewSuccess)

        // 设置点击外部弹窗不会关闭
        dialog.setCanceledOnTouchOutside(false)
        // Back cannot close the dialog, so onDialogClose runs only through the two buttons.
        dialog.setCancelable(false)

        // 显示弹窗
        dialog.show()
        return dialog
    }

}
