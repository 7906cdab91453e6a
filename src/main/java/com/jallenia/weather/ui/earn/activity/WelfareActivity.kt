/*
 * Lists ongoing lotteries from WelfareViewModel and opens PrizeDetailActivity with the tapped
 * lottery's id; the list reloads on every resume.
 */
package com.jallenia.weather.ui.earn.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.ui.earn.adapter.WelfareAdapter
import com.jallenia.weather.ui.earn.viewmodel.WelfareViewModel
import unnamed.ActivityWelfareCenterBinding

/**
 * 福利中心：进行中的抽奖，点一个进详情参与
 */
class WelfareActivity : AdBaseActivity<WelfareViewModel, ActivityWelfareCenterBinding>() {
    private val adapter = WelfareAdapter()

    override fun getLayoutId(): Int = R.layout.activity_welfare_center

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "福利中心"
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        mDataBinding.rvLottery.layoutManager = LinearLayoutManager(this)
        mDataBinding.rvLottery.adapter = adapter
        // Passes the id under PrizeDetailActivity.KEY_ID, which makes that screen load this
        // lottery directly.
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, PrizeDetailActivity::class.java).putExtra(PrizeDetailActivity.KEY_ID, adapter.data[position].id))
        }
    }

    override fun initDataObserver() {
        // Replaces the whole list with each result.
        mViewModel.lotteryData.observe(this) { adapter.setList(it.list) }
    }

    override fun onResume() {
        // onResume also runs when the screen first appears, which provides the initial load.
        super.onResume()
        // 从详情回来时参与次数已变
        mViewModel.getWelfareData()
    }
}
