/*
 * Shows the detail of one life index for an area. loadData sends the string city code, the
 * coordinates and the index type to LifeDetailViewModel. The lifeIndexDetail observer then fills
 * the name, level and description and the per-day list. The current-temperature line comes
 * straight from the "tem" extra and is left as it is when that extra is absent.
 */
package com.jallenia.weather.ui.weatherdetail.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.data.bean.LifeIndexDetailBean
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.ui.weatherdetail.viewmodel.LifeDetailViewModel
import unnamed.ActivityLifeDetailBinding

/**
 * 生活指数详情：extras "areaName"、"code"（String）、"lat"、"lon"、"lifeIndexType"、"tem"
 */
class LifeDetailActivity : AdBaseActivity<LifeDetailViewModel, ActivityLifeDetailBinding>() {
    private val dayAdapter = object : BaseQuickAdapter<LifeIndexDetailBean.DayBean, BaseViewHolder>(R.layout.item_life_day) {
        override fun convert(holder: BaseViewHolder, item: LifeIndexDetailBean.DayBean) {
            // Drops the first five characters of the date, which therefore must be at least that
            // long.
            holder.setText(R.id.tv_life_day_date, item.date.substring(5))
            holder.setText(R.id.tv_life_day_week, item.week)
            holder.setText(R.id.tv_life_day_level, item.level)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_life_detail

    override fun initView() {
        mDataBinding.tvTitle.text = intent.getStringExtra("areaName") ?: "生活指数"
        mDataBinding.ivBack.setOnClickListener { finish() }
        mDataBinding.includeLifeQuality.rvLifeDay.layoutManager = LinearLayoutManager(this)
        mDataBinding.includeLifeQuality.rvLifeDay.adapter = dayAdapter
        intent.getStringExtra("tem")?.let { mDataBinding.tvLifeTem.text = "当前温度 $it°" }
    }

    override fun initDataObserver() {
        mViewModel.lifeIndexDetail.observe(this) {
            // The name gets 指数 appended, so a name X shows as X指数.
            mDataBinding.tvLifeName.text = "${it.name}指数"
            mDataBinding.tvLifeLevel.text = it.level
            mDataBinding.tvLifeDesc.text = it.desc
            dayAdapter.setList(it.dayList)
        }
    }

    override fun loadData() {
        val cityId = intent.getStringExtra("code") ?: return
        val lon = intent.getStringExtra("lon") ?: return
        val lat = intent.getStringExtra("lat") ?: return
        // If any of code, lon, lat or lifeIndexType is missing, the method returns before the
        // request, so the screen keeps only what initView set.
        mViewModel.lifeIndexDetail(cityId, lon, lat, intent.getStringExtra("lifeIndexType") ?: return)
    }
}
