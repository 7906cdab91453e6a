/*
 * Lists a city's active weather warnings, using FortyWeatherViewModel only for its warning
 * LiveData. loadData triggers loadWarning. Each delivered WeatherWarningBean replaces the adapter
 * list and toggles the empty-state text. The empty message is set and shown only when the list is
 * empty and is hidden otherwise, so a later non-empty result clears an earlier empty state.
 */
package com.jallenia.weather.ui.weatherdetail.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.data.bean.WeatherWarningBean
import com.jallenia.base.util.ViewUtil
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.ui.weatherdetail.viewmodel.FortyWeatherViewModel
import unnamed.ActivityWeatherWarningBinding

/**
 * 天气预警：extras "city"、"code"（Int）、"lat"、"lon"；城市当前的预警，没有时显示提示
 */
class WeatherWarningActivity : AdBaseActivity<FortyWeatherViewModel, ActivityWeatherWarningBinding>() {
    private val warningAdapter = object : BaseQuickAdapter<WeatherWarningBean.ItemBean, BaseViewHolder>(R.layout.item_weather_warning) {
        override fun convert(holder: BaseViewHolder, item: WeatherWarningBean.ItemBean) {
            holder.setText(R.id.tv_warning_title, item.title)
            holder.setText(R.id.tv_warning_time, "${item.pubTime} 发布")
            holder.setText(R.id.tv_warning_desc, item.description)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_weather_warning

    override fun initView() {
        mDataBinding.tvTitle.text = (intent.getStringExtra("city") ?: "") + "天气预警"
        mDataBinding.ivBack.setOnClickListener { finish() }
        mDataBinding.rvWarning.layoutManager = LinearLayoutManager(this)
        mDataBinding.rvWarning.adapter = warningAdapter
    }

    override fun initDataObserver() {
        mViewModel.warning.observe(this) {
            if (it.list.isEmpty()) {
                mDataBinding.tvWarningEmpty.text = "当前没有生效的预警"
                ViewUtil.show(mDataBinding.tvWarningEmpty)
            } else ViewUtil.hide(mDataBinding.tvWarningEmpty)
            // setList runs in both branches, so an empty result also removes rows left from a
            // previous delivery.
            warningAdapter.setList(it.list)
        }
    }

    override fun loadData() {
        // Without lon or lat no request is made, so neither rows nor the empty text ever appear.
        val lon = intent.getStringExtra("lon") ?: return
        val lat = intent.getStringExtra("lat") ?: return
        mViewModel.loadWarning(intent.getIntExtra("code", 0).toString(), lon, lat)
    }
}
