/*
 * The user picks 宜 or 忌 with two tabs and an item from a 4-column grid. The chosen type is kept in
 * searchType. It is passed to ShouldAvoidViewModel and, as extras, to ShouldAvoidDetailsActivity.
 * The header shows the view model's date range.
 */
package com.jallenia.weather.ui.calendar.activity

import android.content.Intent
import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.ui.calendar.viewmodel.ShouldAvoidViewModel
import unnamed.ActivityTabooBinding
import unnamed.ClickTracker
import java.text.SimpleDateFormat

/**
 * 宜忌查询：选宜或忌与一件事，查今天起三个月内的日子（结果在 ShouldAvoidDetailsActivity）
 */
class TabooActivity : AdBaseActivity<ShouldAvoidViewModel, ActivityTabooBinding>() {
    /**
     * The current tab; it is read when an item is tapped and when the range text is built.
     */
    private var searchType = TYPE_YI

    private val itemAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_taboo_item, ITEMS.toMutableList()) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tv_taboo_item, item)
            holder.itemView.setOnClickListener {
                ClickTracker.track(it)
                // The detail page reads the same type and value from the extras and sets its own
                // search.
                mViewModel.setSearch(searchType, item)
                startActivity(
                    Intent(this@TabooActivity, ShouldAvoidDetailsActivity::class.java)
                        .putExtra("searchType", searchType).putExtra("searchValue", item)
                )
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_taboo

    override fun initView() {
        mDataBinding.tvTitle.text = "宜忌查询"
        mDataBinding.ivBack.setOnClickListener { finish() }
        mDataBinding.rvTabooItems.layoutManager = GridLayoutManager(this, 4)
        mDataBinding.rvTabooItems.adapter = itemAdapter
        mDataBinding.tvTabYi.setOnClickListener { ClickTracker.track(it); selectType(TYPE_YI) }
        mDataBinding.tvTabJi.setOnClickListener { ClickTracker.track(it); selectType(TYPE_JI) }
        // Starts on 宜 so that the tab colours and the view model search are set before the first
        // tap.
        selectType(TYPE_YI)
    }

    private fun selectType(type: String) {
        searchType = type
        mDataBinding.tvTabYi.setTextColor(Color.parseColor(if (type == TYPE_YI) "#E53935" else "#333333"))
        mDataBinding.tvTabJi.setTextColor(Color.parseColor(if (type == TYPE_JI) "#E53935" else "#333333"))
        // Switching tabs resets the search item to empty text.
        mViewModel.setSearch(type, "")
    }

    override fun initDataObserver() {
        mViewModel.endDate.observe(this) { end ->
            val format = SimpleDateFormat("yyyy-MM-dd")
            val start = mViewModel.startDate.value ?: return@observe
            val what = if (searchType == TYPE_YI) "宜" else "忌"
            // Uses searchType as it is when endDate emits, so the wording follows whichever tab is
            // selected at that moment.
            mDataBinding.tvTabooRange.text = "查询${format.format(start.time)}至${format.format(end.time)}哪天$what…"
        }
    }

    /**
     * TYPE_YI and TYPE_JI are also the "searchType" extra values that ShouldAvoidDetailsActivity
     * reads. The 22 ITEMS fill five full rows of the 4-column grid and a sixth row of two.
     */
    companion object {
        const val TYPE_YI = "1"
        const val TYPE_JI = "2"
        /** 可查的事项（cn.6tail lunar 宜忌中的名称） */
        val ITEMS = listOf(
            "嫁娶", "出行", "移徙", "入宅", "开市", "交易", "动土", "破土", "安葬", "祭祀", "祈福",
            "订盟", "纳采", "修造", "安床", "栽种", "沐浴", "理发", "求医", "会亲友", "入学", "纳财",
        )
    }
}
