/*
 * Passes the search from the intent extras to ShouldAvoidViewModel and asks for results in
 * loadData. The endDate and yiJiDetail observers fill the date range, the day count and the day
 * list. The weekend checkbox forwards its state to the view model.
 */
package com.jallenia.weather.ui.calendar.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.data.bean.YiJiDetailBean
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.ui.calendar.viewmodel.ShouldAvoidViewModel
import unnamed.ActivityShouldAvoidDetailsBinding
import java.text.SimpleDateFormat

/**
 * 宜忌查询结果：extra "searchType"（"1" 宜 / "2" 忌）与 "searchValue" 在今天起三个月内的日子，可只看周末
 */
class ShouldAvoidDetailsActivity : AdBaseActivity<ShouldAvoidViewModel, ActivityShouldAvoidDetailsBinding>() {
    private val dayAdapter = object : BaseQuickAdapter<YiJiDetailBean.DayBean, BaseViewHolder>(R.layout.item_should_avoid_day) {
        override fun convert(holder: BaseViewHolder, item: YiJiDetailBean.DayBean) {
            holder.setText(R.id.tv_day_date, "${item.date} ${item.week}")
            holder.setText(R.id.tv_day_lunar, "农历${item.lunar}")
            holder.setText(R.id.tv_day_ganzhi, item.ganzhi)
            // days counts from today: 0 shows 今天, and 3 shows 3天后.
            holder.setText(R.id.tv_day_count, if (item.days == 0) "今天" else "${item.days}天后")
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_should_avoid_details

    override fun initView() {
        mDataBinding.ivBack.setOnClickListener { finish() }
        mDataBinding.rvDays.layoutManager = LinearLayoutManager(this)
        mDataBinding.rvDays.adapter = dayAdapter
        // A missing type is treated as 宜, and a missing value as empty text.
        val type = intent.getStringExtra("searchType") ?: TabooActivity.TYPE_YI
        val value = intent.getStringExtra("searchValue") ?: ""
        // For example, type "2" with value 出行 gives the title 忌出行 and the search title 忌 出行.
        mDataBinding.tvTitle.text = if (type == TabooActivity.TYPE_YI) "宜$value" else "忌$value"
        mDataBinding.tvSearchTitle.text = (if (type == TabooActivity.TYPE_YI) "宜 " else "忌 ") + value
        mViewModel.setSearch(type, value)
        // Each toggle of the box is passed straight to the view model; the page does not filter
        // the list itself.
        mDataBinding.cbWeekend.setOnCheckedChangeListener { _, checked -> mViewModel.setJustLookWeekend(checked) }
    }

    override fun initDataObserver() {
        mViewModel.endDate.observe(this) { end ->
            val format = SimpleDateFormat("yyyy-MM-dd")
            // The range is written only once startDate has a value; an end date that arrives first
            // is skipped.
            val start = mViewModel.startDate.value ?: return@observe
            mDataBinding.tvDateRange.text = "${format.format(start.time)} 至 ${format.format(end.time)}"
        }
        mViewModel.yiJiDetail.observe(this) {
            mDataBinding.tvTotal.text = "共${it.total}天"
            dayAdapter.setList(it.list)
        }
    }

    override fun loadData() {
        mViewModel.getYiJiDetail()
    }
}
