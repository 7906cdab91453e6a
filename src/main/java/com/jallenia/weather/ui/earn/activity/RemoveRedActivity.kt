/*
 * Runs the red-packet removal screen. loadData asks for the current level, which stormLiveData
 * draws as a row of slots. Each removal needs a rewarded video, after which barrier runs and the
 * progress is reloaded. Gold results come through receiveGoldLiveData into a success dialog, whose
 * double button plays another video, and its callback opens the dialog again with the doubled
 * data.
 */
package com.jallenia.weather.ui.earn.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jallenia.base.config.PointInfoHelper
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.bean.StormBean
import com.jallenia.base.util.ToastUtil
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.ui.earn.viewmodel.RemoveRedViewModel
import com.jallenia.weather.util.DialogHelper
import unnamed.ActivityRemoveRedBinding

/**
 * 消红包：每关若干个红包，看视频消一个得金币（可翻倍），消完进下一关
 */
class RemoveRedActivity : AdBaseActivity<RemoveRedViewModel, ActivityRemoveRedBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_remove_red

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "消除红包"
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        mDataBinding.tvRemove.setOnClickListener { removeOne() }
    }

    override fun initDataObserver() {
        mViewModel.stormLiveData.observe(this) { show(it) }
        mViewModel.receiveGoldLiveData.observe(this) { showGold(it, "消除红包") }
    }

    override fun loadData() {
        mViewModel.barrierProgress()
    }

    /**
     * Redraws every label and slot from the latest StormBean.
     */
    private fun show(storm: StormBean) {
        mDataBinding.tvLevel.text = "第${storm.level}关"
        mDataBinding.tvProgress.text = "本关已消除 ${storm.progress}/${storm.total}"
        mDataBinding.tvTodayLeft.text = "今日还可消除${storm.todayLeft}个，每个${storm.point}金币"
        // 一个红包一格：已消除的变灰
        val packets = mDataBinding.llRedPackets
        // Rebuilt from scratch each time, so the slot count always follows total.
        packets.removeAllViews()
        // With total 5 and progress 2, slots 0 and 1 are marked removed and slots 2 to 4 are not.
        repeat(storm.total) { i ->
            packets.addView(View(this).apply {
                setBackgroundColor(if (i < storm.progress) 0xFFBDBDBD.toInt() else 0xFFE53935.toInt())
                // isSelected mirrors the same condition, so selector-based drawables can style
                // removed slots as well.
                isSelected = i < storm.progress
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f).apply { setMargins(6, 0, 6, 0) })
        }
    }

    private fun removeOne() {
        // A status that has not loaded counts as 0 left, so the toast shows and no video starts.
        if ((mViewModel.stormLiveData.value?.todayLeft ?: 0) <= 0) {
            ToastUtil.showShort("今日红包已消除完")
            return
        }
        // The progress reload is passed as barrier's callback, so it runs after the removal call.
        startRewardVideoAD(onReward = { mViewModel.barrier { mViewModel.barrierProgress() } })
    }

    /**
     * Only point is copied into PointInfoHelper here.
     */
    private fun showGold(data: ReceiveGoldData, name: String) {
        PointInfoHelper.pointInfo.point = data.point
        DialogHelper.showSuccessDialog(this, data, name, { dialog ->
            startRewardVideoAD(onReward = {
                dialog.dismiss()
                mViewModel.receiveDoublePoint(data.doublePointSecret) { showGold(it, "红包翻倍") }
            })
        })
    }
}
