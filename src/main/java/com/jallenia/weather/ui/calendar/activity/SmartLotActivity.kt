/*
 * loadData requests today's lunar date, and that observer asks for the sign. draw shows shaking
 * text for DRAW_MILLIS and then the sign. The signList observer covers a sign that arrives after
 * the shake has ended.
 */
package com.jallenia.weather.ui.calendar.activity

import android.view.View
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.ui.calendar.viewmodel.SmartLotModel
import unnamed.ActivitySmartLotBinding
import unnamed.ClickTracker
import unnamed.CurrentDateHelper

/**
 * 求签：今天的农历日期与今天的签（每天一支，由 SmartLotModel 按日序号取出）。点"摇签求签"后摇一会儿出签；
 * extra "signOffDelay" 为 true（从首页抽签进来）时进页面即自动摇签
 */
class SmartLotActivity : AdBaseActivity<SmartLotModel, ActivitySmartLotBinding>() {
    /**
     * Set on the first draw and never cleared, so taps and the automatic draw from the extra run
     * it only once per page.
     */
    private var drawn = false

    override fun getLayoutId(): Int = R.layout.activity_smart_lot

    override fun initView() {
        mDataBinding.tvTitle.text = "求签"
        mDataBinding.ivBack.setOnClickListener { finish() }
        mDataBinding.tvDrawLot.setOnClickListener {
            ClickTracker.track(it)
            draw()
        }
    }

    /** 摇签：片刻后显示签文（签已由 model 按今天取好） */
    private fun draw() {
        if (drawn) return
        drawn = true
        mDataBinding.tvDrawing.text = "摇签中……"
        // mHandler delays the result by 1500 ms, and clearing tvDrawing marks that the shake has
        // finished.
        mHandler.postDelayed({
            mDataBinding.tvDrawing.text = ""
            showSign()
        }, DRAW_MILLIS)
    }

    private fun showSign() {
        // If no sign has arrived yet nothing is shown here; the signList observer shows it later.
        val sign = mViewModel.signList.value?.firstOrNull() ?: return
        mDataBinding.llSignResult.visibility = View.VISIBLE
        mDataBinding.tvDrawLot.visibility = View.GONE
        mDataBinding.tvSignName.text = sign.name
        mDataBinding.tvSignLevel.text = sign.level
        mDataBinding.tvSignPoem.text = sign.poem
        mDataBinding.tvSignExplain.text = "解签：${sign.explain}"
    }

    override fun initDataObserver() {
        mViewModel.lunarDate.observe(this) {
            mDataBinding.tvLotDate.text = "${it.year}年${it.month}月${it.day}日 农历${it.lunarMonth}${it.lunarDay}"
            mViewModel.getSign(it.id)
        }
        // During the shake tvDrawing is not empty, so a sign that arrives early waits for the
        // delayed call to show it.
        mViewModel.signList.observe(this) {
            // 摇签已结束而签刚取到时补上签文
            if (drawn && mDataBinding.tvDrawing.text.isEmpty()) showSign()
        }
    }

    override fun loadData() {
        mViewModel.getLunar(CurrentDateHelper.year(), CurrentDateHelper.month(), CurrentDateHelper.day())
        if (intent.getBooleanExtra("signOffDelay", false)) draw()
    }

    companion object {
        private const val DRAW_MILLIS = 1500L
    }
}
