/*
 * Shows one lottery and lets the user join by watching a rewarded video. If no id came in the
 * intent, loadData fetches the welfare list and the first entry's id becomes lotteryId before its
 * detail loads. Each join reloads the detail, posts TaskRefreshEvent and opens the success dialog,
 * whose double button plays another video before asking for the doubled reward.
 */
package com.jallenia.weather.ui.earn.activity

import android.view.View
import android.widget.TextView
import com.jallenia.base.config.PointInfoHelper
import com.jallenia.base.data.bean.LotteryDetailBean
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.util.ToastUtil
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.ui.earn.viewmodel.LotteryDetailViewModel
import com.jallenia.weather.util.DialogHelper
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityPrizeDetailBinding
import unnamed.TaskRefreshEvent

/**
 * 抽奖详情：看视频参与（每次得一个抽奖码和少量金币，可翻倍）。
 * 没带 [KEY_ID] 时（首页兑换入口）显示第一个进行中的抽奖
 */
class PrizeDetailActivity : AdBaseActivity<LotteryDetailViewModel, ActivityPrizeDetailBinding>() {
    /**
     * Null until the intent or the welfare list gives an id; join does nothing while it is null.
     */
    private var lotteryId: String? = null

    override fun getLayoutId(): Int = R.layout.activity_prize_detail

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "抽奖详情"
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        // loadData branches on this value, so it must be set before loadData runs.
        lotteryId = intent.getStringExtra(KEY_ID)
        mDataBinding.tvJoin.setOnClickListener { join() }
    }

    override fun initDataObserver() {
        // An empty welfare list leaves lotteryId null and nothing shown.
        mViewModel.getWelfareData().observe(this) { data ->
            data.list.firstOrNull()?.let { lotteryId = it.id; mViewModel.loadLotteryDetail(it.id) }
        }
        mViewModel.getLotteryDetail().observe(this) { show(it) }
        mViewModel.getJoinResult().observe(this) {
            // Reloads the detail so the counts and ticket codes show the new entry.
            lotteryId?.let { id -> mViewModel.loadLotteryDetail(id) }
            EventBus.getDefault().post(TaskRefreshEvent())
            showGold(it, "参与抽奖")
        }
        mViewModel.getDoublePointResult().observe(this) { showGold(it, "参与奖励翻倍") }
    }

    override fun loadData() {
        val id = lotteryId
        if (id == null) mViewModel.loadWelfareData() else mViewModel.loadLotteryDetail(id)
    }

    private fun show(detail: LotteryDetailBean) {
        mDataBinding.tvPrizeTitle.text = detail.title
        mDataBinding.tvPrize.text = "奖品：${detail.prize}"
        mDataBinding.tvJoinNumber.text = "已有${detail.joinNumber}人次参与"
        mDataBinding.tvJoinProgress.text = "我已参与 ${detail.accessVideoNumber}/${detail.videoCounts} 次"
        mDataBinding.tvTicketCodes.text =
            if (detail.ticketCodes.isEmpty()) "还没有抽奖码" else "我的抽奖码：" + detail.ticketCodes.joinToString("、")
        // Uses the same limit check as join, so the label and the tap guard agree.
        mDataBinding.tvJoin.text = if (detail.accessVideoNumber >= detail.videoCounts) "参与次数已用完" else "看视频参与抽奖"
    }

    private fun join() {
        val id = lotteryId ?: return
        // Compares the counts the view model holds from the last detail it loaded.
        if (mViewModel.getAccessVideoNumber() >= mViewModel.getVideoCounts()) {
            ToastUtil.showShort("参与次数已用完")
            return
        }
        // joinLottery runs only after the video reports a reward.
        startRewardVideoAD(onReward = { mViewModel.joinLottery(id) })
    }

    private fun showGold(data: ReceiveGoldData, name: String) {
        PointInfoHelper.pointInfo.point = data.point
        DialogHelper.showSuccessDialog(this, data, name, { dialog ->
            startRewardVideoAD(onReward = {
                dialog.dismiss()
                mViewModel.doublePoint(data.doublePointSecret)
            })
        })
    }

    companion object {
        /**
         * Extra key that WelfareActivity uses to pass the tapped lottery's id.
         */
        const val KEY_ID = "lotteryId"
    }
}
