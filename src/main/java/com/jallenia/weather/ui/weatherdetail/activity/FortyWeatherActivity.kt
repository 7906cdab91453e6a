/*
 * Shows a city's 40-day forecast. loadData reads the coordinates and the integer city code from
 * the intent and asks FortyWeatherViewModel to fetch the forecast. The observer set in
 * initDataObserver turns each delivered FortyWeatherBean into a trend summary and a list of days
 * for dayAdapter. The title is set from the intent before any data arrives, so it shows even if
 * the fetch never succeeds.
 */
package com.jallenia.weather.ui.weatherdetail.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.data.bean.WeatherHomeBean
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.ui.weatherdetail.viewmodel.FortyWeatherViewModel
import unnamed.ActivityFortyWeatherBinding
import unnamed.WeatherTextHelper

/**
 * 40 日天气：extras "city"、"code"（Int）、"lat"、"lon"；趋势与逐日天气
 */
class FortyWeatherActivity : AdBaseActivity<FortyWeatherViewModel, ActivityFortyWeatherBinding>() {
    private val dayAdapter = object : BaseQuickAdapter<WeatherHomeBean.ItemDailyBean, BaseViewHolder>(R.layout.item_forty_day) {
        override fun convert(holder: BaseViewHolder, item: WeatherHomeBean.ItemDailyBean) {
            // Drops the first five characters of the date, so the date string must be at least
            // five characters long or substring throws.
            holder.setText(R.id.tv_forty_date, item.date.substring(5))
            holder.setText(R.id.tv_forty_week, item.week)
            holder.setText(R.id.tv_forty_skycon, WeatherTextHelper.getSkyconNumName(item.morningSkyconNum))
            holder.setText(R.id.tv_forty_temp, "${item.minTemperature}/${item.maxTemperature}°")
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_forty_weather

    override fun initView() {
        mDataBinding.tvTitle.text = (intent.getStringExtra("city") ?: "") + "40日天气"
        mDataBinding.ivBack.setOnClickListener { finish() }
        mDataBinding.rvFortyWeather.layoutManager = LinearLayoutManager(this)
        mDataBinding.rvFortyWeather.adapter = dayAdapter
    }

    override fun initDataObserver() {
        mViewModel.fortyWeather.observe(this) {
            val trend = it.trend
            // Picks the summary from the two day counts. Drop 3 and up 0 gives "3天降温". Drop 3 and
            // up 5 gives "3天降温/5天升温". When both are zero it falls back to the average temperature.
            mDataBinding.includeFortyTrend.tvDropTemp.text = when {
                trend.dropTempDay == 0 && trend.upTempDay == 0 -> "平均温度${trend.avgTemp}"
                trend.upTempDay == 0 -> "${trend.dropTempDay}天降温"
                trend.dropTempDay == 0 -> "${trend.upTempDay}天升温"
                else -> "${trend.dropTempDay}天降温/${trend.upTempDay}天升温"
            }
            mDataBinding.includeFortyTrend.tvRainDay.text = if (trend.rainDay == 0) "无雨雪天" else "${trend.rainDay}天降雨"
            dayAdapter.setList(it.list)
        }
    }

    override fun loadData() {
        // If lon or lat is missing, nothing is requested and the list stays empty. A missing code
        // becomes 0 and is sent as "0".
        val lon = intent.getStringExtra("lon") ?: return
        val lat = intent.getStringExtra("lat") ?: return
        mViewModel.loadFortyWeather(intent.getIntExtra("code", 0).toString(), lon, lat)
    }
}
