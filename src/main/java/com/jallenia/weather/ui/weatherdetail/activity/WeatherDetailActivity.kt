/*
 * Shows a city's current conditions and its rain for the next two hours. loadData fires two
 * separate requests on WeatherDetailViewModel. Each result arrives on its own LiveData,
 * currentWeather or minuteRainData, and that LiveData's observer fills only its own views. Either
 * part can appear without the other, and they can arrive in any order.
 */
package com.jallenia.weather.ui.weatherdetail.activity

import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.ui.weatherdetail.viewmodel.WeatherDetailViewModel
import unnamed.ActivityWeatherDetailBinding
import unnamed.AqiUtil
import unnamed.WeatherTextHelper

/**
 * 天气详情：extras "city"、"code"（Int）、"lat"、"lon"；当前天气与分钟级降雨
 */
class WeatherDetailActivity : AdBaseActivity<WeatherDetailViewModel, ActivityWeatherDetailBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_weather_detail

    override fun initView() {
        mDataBinding.tvTitle.text = intent.getStringExtra("city") ?: "天气详情"
        mDataBinding.ivBack.setOnClickListener { finish() }
    }

    override fun initDataObserver() {
        mViewModel.currentWeather.observe(this) {
            mDataBinding.tvTemperature.text = "${it.temperature}°"
            mDataBinding.tvSkycon.text = WeatherTextHelper.getSkyconName(it.skycon)
            mDataBinding.tvApparent.text = "体感温度 ${it.apparentTemperature}°"
            mDataBinding.tvHumidity.text = "湿度 ${it.humidity}"
            mDataBinding.tvWind.text = "${it.windDirection} ${it.windLevel}"
            mDataBinding.tvPressure.text = "气压 ${it.pressure}"
            mDataBinding.tvVisibility.text = "能见度 ${it.visibility}"
            mDataBinding.tvUltraviolet.text = "紫外线 ${it.ultraviolet}"
            mDataBinding.tvSunrise.text = "日出 ${it.sunrise}"
            mDataBinding.tvSunset.text = "日落 ${it.sunset}"
            mDataBinding.tvAqi.text = "空气质量 ${it.aqi} ${AqiUtil.getAqiText(it.aqiEnum)}"
        }
        mViewModel.minuteRainData.observe(this) {
            mDataBinding.tvRainDesc.text = it.description
            // An empty precipitation list makes maxOrNull return null, which becomes 0.0 and takes
            // the same path as all-zero values. For example, values 0.0 and 0.24 give a max of
            // 0.24, shown with one decimal as 0.2mm/h.
            val max = it.precipitation.maxOrNull() ?: 0.0
            mDataBinding.tvRainMax.text = if (max > 0) "最大降水强度 ${String.format("%.1f", max)}mm/h" else "两小时内无降水"
        }
    }

    override fun loadData() {
        // A missing code becomes 0, and the same string id is used for both requests. Missing lon
        // or lat stops both requests.
        val cityId = intent.getIntExtra("code", 0).toString()
        val lon = intent.getStringExtra("lon") ?: return
        val lat = intent.getStringExtra("lat") ?: return
        mViewModel.getTodayWeather(cityId, lon, lat)
        mViewModel.minuteRain(cityId, lon, lat)
    }
}
