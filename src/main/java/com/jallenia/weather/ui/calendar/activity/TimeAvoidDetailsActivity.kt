/*
 * Builds the hour list once in initView from LifeIndexUtil and shows it without a view model, so
 * initDataObserver has nothing to observe. Each row gets its name, range, luck, gods and 宜/忌
 * lists.
 */
package com.jallenia.weather.ui.calendar.activity

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import unnamed.ActivityTimeAvoidDetailsBinding
import unnamed.DateHelper
import unnamed.LifeIndexUtil
import unnamed.TimeAvoid

/**
 * 时辰宜忌：extra "ymd"（yyyy-MM-dd，没有时为今天）那天的十二时辰，"isCurr" 为今天时标出当前时辰
 */
class TimeAvoidDetailsActivity : AdBaseActivity<BaseViewModel<BaseRepository<*>>, ActivityTimeAvoidDetailsBinding>() {
    private val adapter = object : BaseQuickAdapter<TimeAvoid, BaseViewHolder>(R.layout.item_time_avoid_detail) {
        override fun convert(holder: BaseViewHolder, item: TimeAvoid) {
            holder.setText(R.id.tv_item_time_name, "${item.ganZhi}时")
            holder.setText(R.id.tv_item_time_range, item.range)
            holder.setText(R.id.tv_item_time_luck, item.luck)
            holder.setText(R.id.tv_item_time_info, "${item.tianShen}  冲${item.chong} 煞${item.sha}")
            // An empty yi list still shows the 宜 label, followed by a trailing space.
            holder.setText(R.id.tv_item_time_yi, "宜 " + item.yi.joinToString(" "))
            holder.setText(R.id.tv_item_time_ji, "忌 " + item.ji.joinToString(" "))
            // The row flagged isCurrent gets a pink background and every other row white, which
            // also resets recycled rows.
            holder.itemView.setBackgroundColor(Color.parseColor(if (item.isCurrent) "#FDE3E3" else "#FFFFFF"))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_time_avoid_details

    override fun initView() {
        mDataBinding.tvTitle.text = "时辰宜忌"
        mDataBinding.ivBack.setOnClickListener { finish() }
        mDataBinding.rvTimeAvoidDetails.layoutManager = LinearLayoutManager(this)
        mDataBinding.rvTimeAvoidDetails.adapter = adapter
        // An empty extra and a missing one both mean today.
        val ymd = intent.getStringExtra("ymd")?.takeIf { it.isNotEmpty() } ?: DateHelper.getToday()
        // The default compares ymd with today, so an explicit extra overrides it in either
        // direction.
        val isCurr = intent.getBooleanExtra("isCurr", ymd == DateHelper.getToday())
        mDataBinding.tvTimeDay.text = ymd
        adapter.setList(LifeIndexUtil.getTimeAvoidList(isCurr, ymd))
    }

    override fun initDataObserver() {
    }
}
