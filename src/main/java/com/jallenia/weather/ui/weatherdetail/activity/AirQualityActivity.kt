/*
 * Shows air quality details for one city. loadData reads the city name, code, coordinates and a
 * WeatherHomeBean from the intent extras, sets the title, builds two horizontal chart lists and
 * asks the view model for real-time and hourly data. The view model's LiveData then feed
 * initDataObserver, which fills the AQI text, icon, pollutant values and hourly chart. The daily
 * chart is filled only from the passed bean. Sharing hides the title bar, waits 500 ms, opens
 * ShareActivity and then shows the title bar again.
 */
package com.jallenia.weather.ui.weatherdetail.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.ad.util.ReSplashHelper
import com.jallenia.base.data.bean.WeatherHomeBean
import com.jallenia.base.util.ViewUtil
import com.jallenia.weather.ui.share.ShareActivity
import unnamed.LineWeatherAdapter
import unnamed.ShareHelper
import unnamed.DateUtil
import unnamed.ClickTracker
import unnamed.AqiUtil
import unnamed.ActivityAirQualityBinding
import unnamed.AirQualityHourAdapter
import com.jallenia.weather.ui.weatherdetail.viewmodel.AirQualityViewModel
import unnamed.ImmersionHelper

/**
 * 空气质量
 */
class AirQualityActivity : com.jallenia.weather.BaseWeatherActivity<AirQualityViewModel, ActivityAirQualityBinding>() {

    /**
     * Assigned in loadData, but used by the airQualityHour observer, so it must be assigned before
     * that LiveData emits.
     */
    private lateinit var lineHourAdapter: AirQualityHourAdapter
    private lateinit var lineDayAdapter: LineWeatherAdapter

    private fun openShare() {
        ShareHelper.prepare(this)

        startActivity(Intent(this, ShareActivity::class.java))
        // The title bar was hidden in the share click handler; it is shown again here after the
        // share screen has been started.
        mDataBinding.layoutTitle.visibility = View.VISIBLE
    }

    override fun getLayoutId(): Int {
        return com.jallenia.lucky.R.layout.activity_air_quality
    }

    @SuppressLint("SetTextI18n")
    override fun initDataObserver() {
        mViewModel.currentDetail.observe(this) {

            mDataBinding.tvAqi.text = it.aqi
            mDataBinding.ivAqi.setImageResource(AqiUtil.getAqiIconRes(it.aqiEnum))
            mDataBinding.tvAqiLevel.text = AqiUtil.getAqiText(it.aqiEnum)
            // The publish suffix is added directly to updateTime, so a null updateTime would show
            // as the text "null" plus the suffix.
            mDataBinding.tvUpdateTime.text = it.updateTime + "发布"

            mDataBinding.tvAqiSuggest.text = it.aqiSuggestDesc

            mDataBinding.includeAirIndex.tvPm25.text = it.pm25
            mDataBinding.includeAirIndex.tvPm10.text = it.pm10
            mDataBinding.includeAirIndex.tvSo2.text = it.so2
            mDataBinding.includeAirIndex.tvNo2.text = it.no2
            mDataBinding.includeAirIndex.tvCo.text = it.co
            mDataBinding.includeAirIndex.tvO3.text = it.o3
        }

        //空气质量24小时折线图
        mViewModel.airQualityHour.observe(this) {
            val lineHourTemperatureDataList = it.list


            // The bounds are set before setList, so the list is bound together with this
            // emission's range.
            lineHourAdapter.setMaxTop(it.maxTop)
            lineHourAdapter.setMinTop(it.minTop)
            lineHourAdapter.setList(lineHourTemperatureDataList)

        }
    }

    override fun initView() {
        val clTitleBar = findViewById<ConstraintLayout>(com.jallenia.base.R.id.clTitleBar)
        val ivBack = findViewById<ImageView>(com.jallenia.base.R.id.ivBack)
        val ivRight = findViewById<ImageView>(com.jallenia.base.R.id.ivRight)
        ivRight.setImageResource(com.jallenia.lucky.R.drawable.weather_share_icon)
        ivBack.setImageResource(com.jallenia.base.R.drawable.icon_back_white)

        ViewUtil.show(ivRight)

        ImmersionHelper.applyImmersion(this, mDataBinding.layoutTitle, null, null)

        ivBack.setOnClickListener {
            ClickTracker.track(it)
            finish()
        }

        ivRight.setOnClickListener {//分享
            ClickTracker.track(it)
            // hide the title area before the share screen is prepared
            mDataBinding.layoutTitle.visibility = View.GONE
            // The 500 ms delay lets the GONE title bar be laid out before openShare runs.
            mDataBinding.contentLayout.postDelayed({
                openShare()
            }, 500)
        }
    }

    override fun loadData() {
        val bundle = intent.extras
        // Extras may be null, which makes every value here null. A missing "code" in a present
        // bundle reads as 0.
        val city = bundle?.getString("city")
        val cityId = bundle?.getInt("code")
        val longitude = bundle?.getString("lon")
        val lat = bundle?.getString("lat")
        val weatherHomeBean = bundle?.getSerializable("weatherHomeBean") as WeatherHomeBean?

        val tvTitle = findViewById<TextView>(com.jallenia.base.R.id.tvTitle)

        tvTitle.setTextColor(Color.WHITE)
        // Falls back to the fixed air quality title when the city name is null or empty.
        if (!city.isNullOrEmpty()) {
            tvTitle.text = city
        } else {
            tvTitle.text = "空气质量"
        }
        // Nothing is requested unless the code is non-zero and both coordinates are non-empty. For
        // example, an intent with city "A" and no "code" reads cityId 0, so only the title is set
        // and the views keep their layout defaults.
        if (cityId != null && cityId != 0 && !longitude.isNullOrEmpty() && !lat.isNullOrEmpty()
        ) {
            mViewModel.loadRealTimeInfo(cityId.toString(), longitude, lat)
            mViewModel.loadAirQualityHour(cityId.toString(), longitude, lat)
        }

        //空气质量24小时折线图
        lineHourAdapter = AirQualityHourAdapter(com.jallenia.lucky.R.layout.item_line_hour_air_quality, null)
        mDataBinding.rvHourAirQuality.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mDataBinding.rvHourAirQuality.adapter = lineHourAdapter

        //逐日天气折线图
        lineDayAdapter = LineWeatherAdapter(ArrayList())
        mDataBinding.rvDayWeather.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mDataBinding.rvDayWeather.adapter = lineDayAdapter

        // Without a bean, the daily chart stays on its empty ArrayList.
        if (weatherHomeBean != null) {
            lineDayAdapter.setMaxTop(weatherHomeBean.maxTop)
            lineDayAdapter.setMinTop(weatherHomeBean.minTop)
            lineDayAdapter.setMaxBottom(weatherHomeBean.maxBottom)
            lineDayAdapter.setMinBottom(weatherHomeBean.minBottom)
            lineDayAdapter.setList(weatherHomeBean.weatherDailyList)
        }
    }

    override fun onResume() {
        super.onResume()
        // During a re-splash the method returns early, so lastResumeDate keeps its previous value.
        if (ReSplashHelper.isReSplash()) {
            return
        }
        lastResumeDate = DateUtil.getCurrentDate()
    }
}
