/*
 * Plays a rewarded video on tap and, once the reward fires, claims the daily-task coins with
 * dailyType 1. A successful claim updates the shared point total, posts TaskRefreshEvent and opens
 * a reward dialog. Watching another video from that dialog claims the double reward, and its
 * result opens the same dialog again and updates the label.
 */
package com.jallenia.weather.ui.other.activity

import android.view.View
import android.widget.TextView
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.config.PointInfoHelper
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi
import com.jallenia.base.util.ToastUtil
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.util.DialogHelper
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityWrapperVideoBinding
import unnamed.TaskRefreshEvent

/**
 * 首页的看视频入口：看完一段激励视频，领日常“看视频”任务（type 1）的金币
 */
class AdVideoActivity : AdBaseActivity<BaseViewModel<BaseRepository<*>>, ActivityWrapperVideoBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_wrapper_video

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "看视频"
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        mDataBinding.tvPlay.setOnClickListener { startRewardVideoAD(onReward = { receive() }) }
    }

    override fun initDataObserver() {
    }

    private fun receive() {
        // A Failure shows the server's message, while an Error shows a generic network tip.
        mViewModel.launch({ execute { getApi().receiveDailyTaskPoint(hashMapOf("dailyType" to "1")) } }, { result ->
            when (result) {
                is Result.Success -> {
                    // Stores the new total in the shared point info before task pages are
                    // notified.
                    PointInfoHelper.pointInfo.point = result.data.point
                    EventBus.getDefault().post(TaskRefreshEvent())
                    showGold(result.data, "看视频")
                }
                is Result.Failure -> ToastUtil.showShort(result.errorMsg)
                is Result.Error -> ToastUtil.showShort("网络不佳，请稍后再试")
            }
        })
    }

    private fun showGold(data: ReceiveGoldData, name: String) {
        // Shows the coins from the latest claim, so a double claim replaces the first figure.
        mDataBinding.tvVideoCount.text = "本次获得${data.receivePoint}金币"
        // The double claim ignores failures: only Success reopens the dialog.
        DialogHelper.showSuccessDialog(this, data, name, { dialog ->
            startRewardVideoAD(onReward = {
                dialog.dismiss()
                mViewModel.launch({ execute { getApi().receiveDoublePoint(hashMapOf("doublePointSecret" to data.doublePointSecret)) } },
                    { if (it is Result.Success) showGold(it.data, "视频奖励翻倍") })
            })
        })
    }
}
