/*
 * Shows a month-and-day label and asks CalendarViewModel for that day's history; the
 * todayInHistory observer fills the list.
 */
package com.jallenia.weather.ui.calendar.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.data.bean.TodayInHistoryBean
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.ui.calendar.viewmodel.CalendarViewModel
import unnamed.ActivityTodayInHistoryBinding

/**
 * 历史上的今天：extra "calendarSelectDate"（y-m-d）那天的历史事件，没有时为今天
 */
class TodayInHistoryActivity : AdBaseActivity<CalendarViewModel, ActivityTodayInHistoryBinding>() {
    private val adapter = object : BaseQuickAdapter<TodayInHistoryBean, BaseViewHolder>(R.layout.item_today_in_history) {
        override fun convert(holder: BaseViewHolder, item: TodayInHistoryBean) {
            holder.setText(R.id.tv_item_history_date, item.date)
            holder.setText(R.id.tv_item_history_title, item.title)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_today_in_history

    override fun initView() {
        mDataBinding.tvTitle.text = "历史上的今天"
        mDataBinding.ivBack.setOnClickListener { finish() }
        mDataBinding.rvHistory.layoutManager = LinearLayoutManager(this)
        mDataBinding.rvHistory.adapter = adapter
    }

    override fun initDataObserver() {
        mViewModel.todayInHistory.observe(this) { adapter.setList(it) }
    }

    override fun loadData() {
        // Splits the extra on '-': part 1 is the month and part 2 the day. A missing extra leaves
        // date null.
        val date = intent.getStringExtra("calendarSelectDate")?.split('-')
        // Each part falls back to today on its own when it is missing or not a number. For
        // example, the parts "03" and "05" become 3 and 5.
        val month = date?.getOrNull(1)?.toIntOrNull() ?: unnamed.CurrentDateHelper.month().toInt()
        val day = date?.getOrNull(2)?.toIntOrNull() ?: unnamed.CurrentDateHelper.day().toInt()
        mDataBinding.tvHistoryDay.text = "${month}月${day}日"
        // Month and day are sent as plain numbers without leading zeros, for example "3" and "5".
        mViewModel.loadTodayInHistory(month.toString(), day.toString())
    }
}
