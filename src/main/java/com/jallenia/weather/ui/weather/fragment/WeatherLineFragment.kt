/*
 * Shows one city's weather day by day: a horizontal strip of days, the selected day's readings and
 * hourly list, a lunar almanac card, a forty-day trend card and two feed ad slots. Data comes in
 * from a cached home-weather JSON in loadData or from a SyncWeatherLineEvent. Both paths rebuild
 * the view model's daily list, pass it to the strip adapter, set the forty-day trend and request
 * day index 1. The view model's LiveData then drives the companion bind helpers, which write
 * straight into the binding. Scrolling past the future-weather block can claim gold while a task
 * is unfinished, and for non-members with ads on, a reward video unlocks the forty-day screen once
 * per day.
 */
package com.jallenia.weather.ui.weather.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.msdk.api.TTDislikeCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.jallenia.ad.SQAdManager
import com.jallenia.ad.listener.FeedAdListener
import com.jallenia.base.data.bean.AirInfoBean
import com.jallenia.base.data.bean.FortyDayTrendBean
import com.jallenia.base.data.bean.HomeWeatherTotalData
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.bean.SunInfoBean
import com.jallenia.base.data.bean.TaskCenterData
import com.jallenia.base.data.bean.TemperatureInfoBean
import com.jallenia.base.data.bean.WeatherDailyBeanV2
import com.jallenia.base.data.bean.WindInfoBean
import com.jallenia.base.data.model.LunarDate
import com.jallenia.base.manager.LoginManager
import com.jallenia.base.util.CacheUtil
import com.jallenia.base.util.UserTimeUtil
import com.jallenia.base.util.ViewUtil
import com.jallenia.lucky.R
import com.jallenia.weather.event.SyncWeatherLineEvent
import com.jallenia.weather.manager.LocalPlaceManager
import com.jallenia.weather.ui.main.MainActivity
import com.jallenia.weather.ui.weather.viewmodel.WeatherLineViewModel
import com.jallenia.weather.util.DialogHelper
import com.google.gson.Gson
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdSwitchEvent
import unnamed.BaseFragment
import unnamed.ClickTracker
import unnamed.DateHelper
import unnamed.EventTracker
import unnamed.FragmentWeatherLineBinding
import unnamed.FutureWeatherAdapter
import unnamed.LifeIndexUtil
import unnamed.RecentWeatherAdapter
import unnamed.WeatherTextHelper
import com.gyf.immersionbar.ImmersionBar
import unnamed.AlmanacUtil
import unnamed.getAdBridge

/**
 * 15日天气趋势
 * */
class WeatherLineFragment : BaseFragment<WeatherLineViewModel, FragmentWeatherLineBinding>() {

    /**
     * Set in initView, so loadData, syncWeatherEvent and bindWeatherDaily must not run before
     * initView.
     */
    private lateinit var mRecent15Adapter: RecentWeatherAdapter


    //弹窗
    private var slideTipDialog: Dialog? = null
    /**
     * Kept, like slideTipDialog, so onDestroy can dismiss any dialog still open.
     */
    private var fortyWeatherDialog: Dialog? = null
    private var getGoldDialog: Dialog? = null

    /**
     * Last sync event received; onSaveInstanceState stores it and onViewStateRestored replays it.
     */
    private var syncEvent: SyncWeatherLineEvent? = null
    /**
     * Passed to loadDailyWeather as a string; it stays 0 until setCityInfo or a restore sets it.
     */
    private var cityCode = 0                           //城市
    private var cityName: String = ""
    private var longitude: String = ""
    private var latitude: String = ""
    /**
     * When non-null it marks the view model as opened from a task, and showSlideTipDialog hands it
     * to the view model.
     */
    private var pointDailyTask: TaskCenterData.PointDailyTask? = null

    //是否开启了广告
    private var adSwitchOn = false


    /**
     * elapsedRealtime of the last top-ad request or render; refreshAds requests again only once 30
     * seconds have passed.
     */
    private var lastAdTime: Long = 0
    private var firstAd: GMNativeAd? = null
    /**
     * When non-null, refreshAds skips requesting another bottom ad; onDestroy clears it.
     */
    private var secondAd: GMNativeAd? = null

    /**
     * create() returns a fragment with an empty arguments bundle; city data arrives later through
     * setCityInfo.
     */
    companion object {
        fun create() = WeatherLineFragment().apply {
            arguments = Bundle()
        }

        /**
         * Extension on the fragment, so it can reach private members from the companion. It builds
         * small info beans from the day item, writes the sky, temperature, air, wind, humidity,
         * UV, pressure, visibility and sun texts, and replaces the hourly adapter. It reads the
         * view model's daily list with !!, so that list must already be set, which loadData and
         * syncWeatherEvent do before loading a day.
         */
        @JvmStatic
        private fun WeatherLineFragment.bindWeatherDaily(weatherInfo: WeatherDailyBeanV2.ItemWeatherDailyBeanV2) {
            // Redraws every item in the strip each time a day is bound.
            mRecent15Adapter.notifyDataSetChanged()

            mDataBinding.tvSkycon.text = WeatherTextHelper.getSkyconNumName(weatherInfo.morningSkyconNum)

            val temperatureInfoBean = TemperatureInfoBean().apply {
                max = weatherInfo.maxTemperature
                min = weatherInfo.minTemperature
            }

            // Min comes first, so 12 and 20 display as "12~20°".
            mDataBinding.tvTemperature.text = "${temperatureInfoBean.min}~${temperatureInfoBean.max}°"

            val airInfoBean = AirInfoBean().apply {
                aqi = weatherInfo.airQualityNum
                aqiEnum = weatherInfo.airQuality
                description = WeatherTextHelper.getAqiName(weatherInfo.airQuality)
            }
            mDataBinding.tvAirQuality.text = "空气质量：${airInfoBean.description} ${airInfoBean.aqi}"

            val windInfoBean = WindInfoBean().apply {
                maxSpeed = weatherInfo.maxWind.toString()
                minSpeed = weatherInfo.minWind.toString()
                directionDesc = WeatherTextHelper.getWindDirectionText(weatherInfo.windDescNum)
            }
            mDataBinding.tvWindDirection.text = windInfoBean.directionDesc



            // Speeds are compared as strings. Both "0" gives the light-breeze text, max 3 with min
            // 0 gives "3级", and min 2 with max 4 gives "2~4级".
            when {
                "0" == windInfoBean.maxSpeed && "0" == windInfoBean.minSpeed -> {
                    mDataBinding.tvWindLevel.text = "微风"
                }

                "0" == windInfoBean.maxSpeed && "0" != windInfoBean.minSpeed -> {
                    mDataBinding.tvWindLevel.text = "${windInfoBean.minSpeed}级"
                }

                "0" != windInfoBean.maxSpeed && "0" == windInfoBean.minSpeed -> {
                    mDataBinding.tvWindLevel.text = "${windInfoBean.maxSpeed}级"
                }

                else -> {
                    mDataBinding.tvWindLevel.text = "${windInfoBean.minSpeed}~${windInfoBean.maxSpeed}级"
                }
            }

            mDataBinding.tvHumidity.text = "${weatherInfo.humidity}%"
            mDataBinding.tvUltraviolet.text = weatherInfo.ultraviolet
            mDataBinding.tvPressure.text = "${weatherInfo.pressure}hPa"
            mDataBinding.tvVisibility.text = "${weatherInfo.visibility}km"


            val sunInfoBean = SunInfoBean().apply {
                sunset = weatherInfo.sunSet
                sunrise = weatherInfo.sunRise
            }

            mDataBinding.tvSunriseSunset.text = "${sunInfoBean.sunrise}/${sunInfoBean.sunset}"

            // The second argument is true only when this item sits at index 1 of the daily list.
            // indexOf matches by equals, so it returns -1 (false) if the item is not in the list.
            val futureWeatherAdapter = FutureWeatherAdapter(
                weatherInfo.futureWeatherList,
                mViewModel.getDailyWeatherData().value!!.weatherDailyList.indexOf(weatherInfo) == 1
            ).apply {
                // A new layout manager and a new adapter are created on every bind, so nothing
                // from the previous day carries over.
                mDataBinding.rvFutureWeather.setLayoutManager(
                    LinearLayoutManager(
                        requireActivity(),
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                )
                setMaxTop(weatherInfo.maxTop)
                setMinTop(weatherInfo.minTop)
            }
            mDataBinding.rvFutureWeather.adapter = futureWeatherAdapter

            // An empty hourly list hides the whole block, and the scroll listener measures against
            // this block's top.
            if (weatherInfo.futureWeatherList.size > 0) {
                mDataBinding.layoutFutureWeather.visibility = View.VISIBLE
            } else {
                mDataBinding.layoutFutureWeather.visibility = View.GONE
            }
        }

        @JvmStatic
        private fun WeatherLineFragment.bindLunar(date: LunarDate) {
            // Month and day are joined with 月 and 日, so month 3 and day 8 display as "3月8日".
            mDataBinding.lifeInfo.tvDate.text = date.month.toString()+"月" + date.day.toString()+"日"
            mDataBinding.lifeInfo.tvLunar.text = "${date.lunarMonth}${date.lunarDay}"
            mDataBinding.lifeInfo.tvYi.text = AlmanacUtil.formatTerms(date.yi) //宜
            mDataBinding.lifeInfo.tvJi.text = AlmanacUtil.formatTerms(date.ji) //忌
        }

        @JvmStatic
        private fun WeatherLineFragment.bindFortyDayTrend(bean: FortyDayTrendBean) {
            // A count of zero shows a fallback label instead of "0天降温"; the rain line does the
            // same.
            if (bean.dropTempDay == 0) {
                mDataBinding.fortyTrend.tvDropTemp.text = "平均温度"
            } else {
                mDataBinding.fortyTrend.tvDropTemp.text = "${bean.dropTempDay}天降温"
            }
            if (bean.rainDay == 0) {
                mDataBinding.fortyTrend.tvRainDay.text = "无雨雪天"
            } else {
                mDataBinding.fortyTrend.tvRainDay.text = "${bean.rainDay}天降雨"
            }
        }
    }

    /**
     * Called when the user rejects an ad. Choosing any dislike option empties the ad container and
     * hides it; the other callbacks do nothing.
     */
    class DislikeCallback(private val group: ViewGroup) : TTDislikeCallback {
        override fun onSelected(position: Int, message: String?) {
            group.removeAllViews()
            ViewUtil.hide(group)
        }

        override fun onCancel() {}
        override fun onRefuse() {}
        override fun onShow() {}
    }

    /**
     * With last request at 100000 ms and now at 125000 ms the gap is 25000, so the top ad is
     * skipped. The bottom ad loads only if none is held yet. With ads off, both slots are hidden.
     */
    private fun refreshAds() {
        if (SQAdManager.isShowAd()) {
            if (SystemClock.elapsedRealtime() - lastAdTime >= 30_000) {
                loadTopAd()
            }
            if (secondAd == null) loadBottomAd()
        } else {
            ViewUtil.hide(mDataBinding.llAdContent)
            ViewUtil.hide(mDataBinding.llAdContent2)
        }
    }



    private fun loadBottomAd() {
        // The first request stamps its time into the container tag, so later calls return at once;
        // nothing here resets the tag, so each view makes at most one bottom-ad request.
        if (mDataBinding.llAdContent2.tag != null && (mDataBinding.llAdContent2.tag as Long) > 0) return
        mDataBinding.llAdContent2.tag = SystemClock.elapsedRealtime()
        getAdBridge().startFeed(
            getAdActivity(),
            null,
            object : FeedAdListener {
                override fun onSingleLoaded(ad: GMNativeAd) {
                    setSecondAd(ad)
                    val container = mDataBinding.llAdContent2
                    // The old content is removed and the ad view detached from any prior parent,
                    // because addView throws when a View already has a parent.
                    container.removeAllViews()
                    ViewUtil.removeFromParent(ad.expressView)
                    container.addView(ad.expressView)
                    ViewUtil.show(container)
                    bindDislike(ad, container)
                }
            },
            isPreload = false
        )
    }

    private fun bindDislike(ad: GMNativeAd, group: ViewGroup) {
        // Returns without binding when the fragment is detached, since the dislike callback needs
        // an activity.
        val act = activity ?: return
        ad.setDislikeCallback(act, DislikeCallback(group))
    }

    /**
     * Stores the city fields before any load uses them. A non-null task switches the view model
     * into its from-task mode. When the view already exists, the data is reloaded at once.
     */
    fun setCityInfo(
        cityName: String,cityCode: Int, longitude: String, latitude: String, pointDailyTask: TaskCenterData.PointDailyTask?
    ){
        this.cityName = cityName
        this.cityCode = cityCode
        this.longitude = longitude
        this.latitude = latitude
        this.pointDailyTask = pointDailyTask
        pointDailyTask?.let {
            mViewModel.setFromTask(true)
        }
        // 页面已在时按新城市重新取数，任务提示随之出现
        if (view != null) { loadData(); showSlideTipDialog() }
    }

    fun setFirstAd(ad: GMNativeAd?) {
        firstAd = ad
    }

    fun setSecondAd(ad: GMNativeAd?) {
        secondAd = ad
    }


    private fun loadTopAd() {
        // Stamped at request time so a refresh within 30 seconds does not start a second request;
        // the render callback stamps it again.
        lastAdTime = SystemClock.elapsedRealtime()
        getAdBridge().startFeed(
            getAdActivity(),
            null,
            object : FeedAdListener {
                override fun onRenderSuccess(adView: View) {
                    lastAdTime = SystemClock.elapsedRealtime()
                }

                override fun onSingleLoaded(ad: GMNativeAd) {
                    setFirstAd(ad)
                    val container = mDataBinding.llAdContent
                    container.removeAllViews()
                    ViewUtil.removeFromParent(ad.expressView)
                    container.addView(ad.expressView)
                    ViewUtil.show(container)
                    bindDislike(ad, container)
                }
            },
            isPreload = false
        )
    }

    /**
     * Confirming closes the dialog and plays a reward video. The completion callback saves today's
     * date under last_forty_time, and the forty-day click handler compares against that date to
     * skip this dialog for the rest of the day.
     */
    private fun showFortyWeatherDialog() {
        fortyWeatherDialog = DialogHelper.showCommonDialog(
            requireActivity(),
            des = "观看完整视频，播放完成，就可以免费查看40日天气预报（当日有效）",
            rightString = "观看视频"
        ) {
            it.dismiss()
            EventTracker.track("see_forty_reward")
            getAdActivity().startRewardVideoAD({
                CacheUtil.updateSharedPreferences("last_forty_time", DateHelper.getToday())
                openFortyWeather()
            })
        }
    }

    /**
     * The button plays a reward video and then claims double gold using doublePointSecret. The
     * result is shown by this same method, so each claim can open a new success dialog.
     */
    private fun showGetGoldDialog(data: ReceiveGoldData) {
        getGoldDialog = DialogHelper.showSuccessDialog(
            getAdActivity(),
            data,
            "查看天气变化",
            { dialog ->
                getAdActivity().startRewardVideoAD({
                    // A dialog already closed while the video played triggers no double claim.
                    if (dialog.isShowing) {
                        dialog.dismiss()
                        mViewModel.receiveDoubleGold(data.doublePointSecret) {
                            showGetGoldDialog(it)
                        }
                    }
                })
            }
        )
    }

    private fun openFortyWeather() {
        EventTracker.track("goto_forty_weather")
        // The target activity is named by a string, so it is resolved only at runtime; it receives
        // the city, code, lat and lon extras.
        Intent().setClassName(requireContext(), "com.jallenia.weather.ui.weatherdetail.activity.FortyWeatherActivity").apply {
            putExtra("city", cityName)
            putExtra("code", cityCode)
            putExtra("lat", latitude)
            putExtra("lon", longitude)
        }.also {
            requireContext().startActivity(it)
        }

    }

    /**
     * isTaskUnfinished is checked twice: once before the task is handed over, and again after
     * setPointDailyTask has updated the view model. The tip shows only if both checks pass and a
     * task is present.
     */
    private fun showSlideTipDialog() {
        if (mViewModel.isTaskUnfinished()) {
            pointDailyTask?.let {
                mViewModel.setTaskStarted(true)
                mViewModel.setPointDailyTask(it)
                if (mViewModel.isTaskUnfinished()) {
                    slideTipDialog = DialogHelper.showNoticeTaskDialog(
                        requireActivity(),
                        "上滑查看“天气变化”\n即可获得金币"
                    )
                }
            }
        }
    }

    /**
     * The observers use the fragment as lifecycle owner, so updates stop once it is destroyed; the
     * task tip is checked after they are bound.
     */
    override fun initDataObserver() {
        mViewModel.getSelectedDayData().observe(this) {
            bindWeatherDaily(it)
        }
        mViewModel.getLunarDateData().observe(this) {
            bindLunar(it)
        }
        mViewModel.getFortyTrendData().observe(this) {
            bindFortyDayTrend(it)
        }

        showSlideTipDialog()
    }

    override fun initView() {
        ImmersionBar
            .with(this)
            .titleBar(mDataBinding.tvCity)
            .init()

        // Tapping a day loads that position's weather for the stored city, and the selected-day
        // observer then rebinds the details.
        mRecent15Adapter = RecentWeatherAdapter(mutableListOf()).apply {
            mDataBinding.rvRecent15.setLayoutManager(
                LinearLayoutManager(
                    requireActivity(),
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            )
            mDataBinding.rvRecent15.adapter = this
            setOnItemClickListener { _, _, position ->
                mViewModel.loadDailyWeather(cityCode.toString(), longitude, latitude, position)
            }
        }

        // Ads off also hides the fortune entry in the life card.
        if (!SQAdManager.isShowAd()) {
            ViewUtil.hide(mDataBinding.lifeInfo.rlFortune)
        }
        bindClicks()
        refreshAds()
    }

    /**
     * Reads the cached JSON stored under the selected place id. Only each day's sky number is
     * copied into the new list, so the strip can draw its icons; the full readings arrive through
     * loadDailyWeather.
     */
    override fun loadData() {
        super.loadData()
        val selectPlace = LocalPlaceManager.getSelectPlace()
        // A place id of 0 means no place is selected, so no cache is read.
        if (selectPlace != 0){
             val cacheJson = CacheUtil.getSharedPreferences(selectPlace.toString())
            if (!TextUtils.isEmpty(cacheJson)){
                val homeWeatherTotalData = Gson().fromJson(cacheJson, HomeWeatherTotalData::class.java)
                homeWeatherTotalData?.let {
                    // A fresh bean is set first and its list replaced, so later adds go into the
                    // object the LiveData holds.
                    mViewModel.getDailyWeatherData().value = WeatherDailyBeanV2()
                    mViewModel.getDailyWeatherData().value?.weatherDailyList = arrayListOf()
                    it.weatherHomeBean.weatherDailyList.forEach { v ->
                        val weatherDailyBeanV2 = WeatherDailyBeanV2.ItemWeatherDailyBeanV2()
                        weatherDailyBeanV2.morningSkyconNum = v.morningSkyconNum
                        mViewModel.getDailyWeatherData().value?.weatherDailyList!!.add(weatherDailyBeanV2)
                    }
                    mRecent15Adapter.setNewInstance(mViewModel.getDailyWeatherData().value?.weatherDailyList)
                    mViewModel.getFortyTrendData().value = it.fortyDayTrendBean
                    mDataBinding.tvCity.text = cityName
                    // Day index 1 is loaded first, matching the index-1 flag used in
                    // bindWeatherDaily.
                    mViewModel.loadDailyWeather(cityCode.toString(),longitude,latitude,1)
                }
            }
        }
    }

    fun lazyLoadData() {

    }

    private fun bindClicks() {
        mDataBinding.lifeInfo.layoutCalendar.setOnClickListener {
            ClickTracker.track(it)
            // Works only once lunar data has loaded; the !! calls need year, month and day to be
            // set, and the cast needs MainActivity as host.
            mViewModel.getLunarDateData().value?.let { d ->
                (requireActivity() as MainActivity).showCalendar(d.year!!.toInt(), d.month!!.toInt(), d.day!!.toInt())
            }
        }

        mDataBinding.lifeInfo.layoutAlmanac.setOnClickListener {
            ClickTracker.track(it)
            mViewModel.getLunarDateData().value?.let {
                (requireActivity() as MainActivity).showAlmanac()
            }
        }

        mDataBinding.fortyTrend.layoutFortyWeather.setOnClickListener {
            ClickTracker.track(it)
            // Members and users with ads off open the screen directly. Others open it directly
            // only when the saved date string equals today; any other value, including none, shows
            // the video dialog.
            if (SQAdManager.isShowAd() && !LoginManager.isMember()){
                val lastForty = CacheUtil.getSharedPreferences("last_forty_time")
                if (DateHelper.getToday() != lastForty) {
                    showFortyWeatherDialog()
                } else {
                    openFortyWeather()
                }
            }else{
                openFortyWeather()
            }
        }

        // Fires when the visible bottom reaches 100 px below the future-weather top. For example,
        // scrollY 900 plus height 1200 gives 2100, which meets a top of 2000 plus 100. It is
        // checked on every scroll event while the task is unfinished.
        mDataBinding.scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, _scrollX, scrollY, oldScrollX, oldScrollY ->
                // 滑动时弹金币奖励
                if (scrollY + v.height >= mDataBinding.layoutFutureWeather.top + 100 && mViewModel.isTaskUnfinished()) {
                    // The task path sends the shared params as they are; the earn-user path first
                    // sets type to 4 on that same params object.
                    if (mViewModel.isFromTask()) {
                        mViewModel.receiveGold(mViewModel.getGoldParams()) {
                            showGetGoldDialog(it)
                        }
                    } else if (UserTimeUtil.isEarnUser()) {
                        mViewModel.getGoldParams().type = 4
                        mViewModel.receiveGold(mViewModel.getGoldParams()) {
                            showGetGoldDialog(it)
                        }
                    }
                }
            }
        )
    }


    //同步广告状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdSwitchEvent(event: AdSwitchEvent) {
        // Only visibility changes here; no ad is requested.
        if (event.isShowAd) {
            ViewUtil.show(mDataBinding.llAdContent)
            ViewUtil.show(mDataBinding.llAdContent2)
            adSwitchOn = true
        } else {
            ViewUtil.hide(mDataBinding.llAdContent)
            ViewUtil.hide(mDataBinding.llAdContent2)
        }
    }

    /**
     * Dismisses any open dialogs and drops the ad references so they are not kept after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        slideTipDialog?.dismiss()
        fortyWeatherDialog?.dismiss()
        getGoldDialog?.dismiss()
        firstAd = null
        secondAd = null
    }

    override fun onResume() {
        super.onResume()
    }

    override fun regEvent(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_weather_line
    }

    /**
     * Saves the city fields and the last sync event; pointDailyTask is not saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("eventData", syncEvent)
        outState.putInt("cityCode", cityCode)
        outState.putString("city",cityName)
        outState.putString("lon",longitude)
        outState.putString("lat",latitude)
    }

    /**
     * Restores the city before replaying the saved event, because syncWeatherEvent loads day 1 for
     * whatever city is stored.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            cityName = savedInstanceState.getString("city","")
            cityCode = savedInstanceState.getInt("cityCode")
            longitude = savedInstanceState.getString("lon","")
            latitude = savedInstanceState.getString("lat","")
            syncEvent = savedInstanceState.getSerializable("eventData") as SyncWeatherLineEvent?
            syncEvent?.let {
                syncWeatherEvent(it)
            }
        }
    }

    //同步天气
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun syncWeatherEvent(event: SyncWeatherLineEvent) {
        // Follows the same steps as loadData, but takes its data from the event; the event is kept
        // so it can be saved.
        syncEvent = event
        mViewModel.getDailyWeatherData().value = WeatherDailyBeanV2()
        mViewModel.getDailyWeatherData().value?.weatherDailyList = arrayListOf()
        event.weatherDailyList.forEach {
            val weatherDailyBeanV2 = WeatherDailyBeanV2.ItemWeatherDailyBeanV2()
            weatherDailyBeanV2.morningSkyconNum = it.morningSkyconNum
            mViewModel.getDailyWeatherData().value?.weatherDailyList!!.add(weatherDailyBeanV2)
        }

        mRecent15Adapter.setNewInstance(mViewModel.getDailyWeatherData().value?.weatherDailyList)
        mViewModel.getFortyTrendData().value = event.fortyDayTrendBean
        mDataBinding.tvCity.text = cityName
        // Uses the stored city fields, so setCityInfo or a restore must run first, or the request
        // goes out with code 0 and empty coordinates.
        mViewModel.loadDailyWeather(cityCode.toString(), longitude, latitude,1)
    }
}
