/*
 * Feeds the home weather RecyclerView with seven row types: the top summary, ad slots, hourly,
 * fifteen-day and forty-day forecasts, life indices and news. Each row type goes from convert to a
 * bind method that reads the shared weatherTotalData, which setWeatherTotalData replaces. The ad
 * loaders store each GMNativeAd and put its express view into the slot layout that bindAdLayout
 * last recorded. bindAdLayout in turn re-inserts a stored ad when a slot row binds later, so
 * loading and binding may come in either order. refreshAdIfStale throttles reloads through
 * lastAdTime, and releaseAds drops the layouts and destroys the ads.
 */
package com.jallenia.weather.ui.weather.adapter

import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.msdk.api.TTDislikeCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.sdk.dp.IDPWidget
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.ad.SQAdManager
import com.jallenia.ad.listener.FeedAdListener
import com.jallenia.base.constants.Constants
import com.jallenia.base.data.bean.HomeWeatherItemData
import com.jallenia.base.data.bean.HomeWeatherTotalData
import com.jallenia.base.data.bean.LifeInfoBean
import com.jallenia.base.data.bean.LotteryData
import com.jallenia.base.data.bean.WeatherHomeBean
import com.jallenia.base.util.CacheUtil
import com.jallenia.base.util.LogUtil
import com.jallenia.base.util.MMKVUtil
import com.jallenia.base.util.TimeUtil
import com.jallenia.base.util.ToastUtil
import com.jallenia.base.util.Utils
import com.jallenia.base.util.ViewUtil
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.manager.LocalPlaceManager
import com.jallenia.weather.ui.earn.activity.RemoveRedActivity
import com.jallenia.weather.ui.main.MainActivity
import com.jallenia.weather.ui.web.WebViewActivity
import com.jallenia.weather.util.DialogHelper
import com.umeng.analytics.MobclickAgent
import unnamed.AlmanacUtil
import unnamed.ClickTracker
import unnamed.FifteenDayWeatherAdapter
import unnamed.HourlyWeatherAdapter
import unnamed.LifeIndexAdapter
import unnamed.LineWeatherAdapter
import unnamed.NewsWidgetHelper
import unnamed.ViewAnimUtil
import unnamed.WeatherTextHelper
import unnamed.clickWithDebounce

/**
 * childFragmentManager is used only by bindNewsFragment, which adds the news widget's fragment
 * through it.
 */
class HomeWeatherAdapter(private val childFragmentManager: FragmentManager) :
    BaseMultiItemQuickAdapter<HomeWeatherItemData, BaseViewHolder>() {

    /**
     * The single data source for every bind and every open* navigation method. When it is null,
     * binds return early; some of them have already wired their click listeners by then.
     */
    private var weatherTotalData: HomeWeatherTotalData? = null

    /**
     * The child adapters below are rebuilt on each bind of their row. The fields hold the latest
     * ones so that bindDailyList can reach them through its adapter argument.
     */
    private var lifeAdapter: LifeIndexAdapter? = null
    private var timeWeatherAdapter: HourlyWeatherAdapter? = null
    private var fifteenDayAdapter: FifteenDayWeatherAdapter? = null
    private var lineAdapter: LineWeatherAdapter? = null
    /**
     * Holds the previous fifteen-day bind's LiveData so that the next bind can detach its
     * observers from the activity.
     */
    private var fifteenDayViewType: MutableLiveData<Boolean>? = null

    /**
     * Once this is true, bindNewsFragment does nothing, so each adapter instance adds the news
     * widget fragment at most once.
     */
    private var newsLoaded = false
    private var initialized = false

    /**
     * Every layout ever bound as an ad slot, with no duplicates. hideAdLayouts and showAdLayouts
     * toggle all of them. The shown code never removes an entry.
     */
    private var adLayouts: ArrayList<ViewGroup> = ArrayList()
    /**
     * Measured in elapsedRealtime milliseconds. refreshAdIfStale compares against it to enforce
     * its 30 s minimum gap.
     */
    private var lastAdTime: Long = 0L

    /**
     * The slot containers recorded by bindAdLayout and nulled by releaseAds. Load callbacks insert
     * an ad only into a container that is non-null at that moment.
     */
    var topAdLayout: LinearLayout? = null
    var fortyDayAdLayout: LinearLayout? = null
    var bottomAdLayout: LinearLayout? = null

    /**
     * Each loaded ad is kept so that bindAdLayout can reattach its express view when a recycled
     * slot row binds again. releaseAds destroys them.
     */
    private var topAd: GMNativeAd? = null
    private var fortyDayAd: GMNativeAd? = null
    private var bottomAd: GMNativeAd? = null



    private var lotteryItem: LotteryData.LotteryItem? = null
    private var audioClickListener: AudioClickListener? = null
    private var drawLotsListener: DrawLotsListener? = null

    /**
     * The itemType of each HomeWeatherItemData selects both the layout registered here and the
     * branch in convert, so the two numberings must stay in step.
     */
    init {
        addItemType(0, R.layout.item_weather_top)                  // 顶部
        addItemType(1, R.layout.item_tools_ad)                     // 广告位
        addItemType(2, R.layout.item_weather_time_weather)         // 逐小时天气
        addItemType(3, R.layout.item_weather_fifteen_weather)      // 十五日天气（线形或列表形式）
        addItemType(4, R.layout.item_weather_forty_weather)        // 四十日天气趋势
        addItemType(5, R.layout.item_weather_life)                 // 生活指数
        addItemType(6, R.layout.item_weather_news)                 // 资讯
    }


    /**
     * An item type outside 0 to 6 matches no branch, and its row is left unbound.
     */
    override fun convert(holder: BaseViewHolder, item: HomeWeatherItemData) {
        when (item.itemType) {
            0 -> bindTopSection(holder)
            1 -> bindAdLayout(holder, item)
            2 -> bindHourlyWeather(holder)
            3 -> bindFifteenDayWeather(holder)
            4 -> bindFortyDayWeather(holder)
            5 -> bindLifeSection(holder)
            6 -> bindNewsFragment(holder)
        }
    }

    /**
     * Supplied by the host through setAudioClickListener. While it is unset, taps on the audio
     * button do nothing.
     */
    interface AudioClickListener {
        fun onAudioClick()
    }

    /**
     * Supplied through setDrawLotsListener. The draw-lots entry calls it with a safe call, so an
     * unset listener makes the tap a no-op.
     */
    interface DrawLotsListener {
        fun onDrawLots()
    }

    /**
     * Defers the news fragment add until the row view is attached. It unregisters itself first, so
     * the add runs only once even if the view is attached again later.
     */
    private class AttachStateListener(
        private val view: View,
        private val transaction: FragmentTransaction,
        private val widget: IDPWidget
    ) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            view.removeOnAttachStateChangeListener(this)
            // commitAllowingStateLoss lets the add go through even if the host's state has already
            // been saved.
            transaction.add(R.id.news, widget.fragment).commitAllowingStateLoss()
        }

        override fun onViewDetachedFromWindow(v: View) {}
    }

    /**
     * 加载广告位一的信息流广告
     */
    fun loadTopFeedAd() {
        // The request time is stamped before the load starts, so a second refreshAdIfStale inside
        // 30 s skips even while this load is still pending.
        lastAdTime = SystemClock.elapsedRealtime()
        // The host must be an AdBaseActivity, because adBridge is read from it below.
        val activity = context as AdBaseActivity<*, *>
        activity.run {
            val callback = object: FeedAdListener{
                override fun onSingleLoaded(ad: GMNativeAd) {
                    // The ad is stored before it is placed. If topAdLayout is null right now, a
                    // later bindAdLayout for slot 1 can still attach it.
                    setTopAd(ad)
                    topAdLayout?.removeAllViews()
                    // The express view is detached from any previous parent first, because
                    // Android's addView rejects a child that already has one.
                    ViewUtil.removeFromParent(ad.expressView)
                    topAdLayout?.addView(ad.expressView)
                    topAdLayout?.run {
                        ViewUtil.show(this)
                        bindDislikeListener(ad, this)
                    }
                }

                override fun onRenderSuccess(adView: View) {
                    // Once rendering succeeds, the stamp moves from request time to render time,
                    // which starts the 30 s window again.
                    setLastAdTime(SystemClock.elapsedRealtime())
                }
            }
            // Only the top loader updates lastAdTime. The forty-day and bottom loaders run without
            // touching it.
            adBridge.startFeed(activity, null, callback, isPreload = false)
        }
    }

    /**
     * 检测广告位的广告是否需要刷新
     */
    fun refreshAdIfStale() {
        val now = SystemClock.elapsedRealtime()
        // Worked example: with lastAdTime 100000 and now 125000, the gap of 25000 is under 30000,
        // so nothing reloads. At now 131000, all three slots reload.
        if (now - lastAdTime < 30 * 1000L) return   //30s刷新一次
        // 依次加载三个广告位
        synchronized(this) {
            loadTopFeedAd()
        }

        synchronized(this) {
            loadFortyDayAd()
        }

        synchronized(this) {
            loadBottomAd()
        }
    }

    /**
     * 跳转空气质量详情
     */
    fun openAirQuality() {
        // The activity is addressed by class name string. When weatherTotalData or its selectPlace
        // is null, no activity starts.
        val intent = Intent().setClassName(context, "com.jallenia.weather.ui.weatherdetail.activity.AirQualityActivity")
        weatherTotalData?.selectPlace?.let {
            intent.putExtra("city", it.areaName)
            intent.putExtra("code", it.areaId)
            intent.putExtra("lat", it.lat)
            intent.putExtra("lon", it.lon)
            // weatherHomeBean is passed as is and may be null even though a place exists.
            intent.putExtra("weatherHomeBean", weatherTotalData?.weatherHomeBean)
            context.startActivity(intent)
        }
    }

    /**
     * 跳转天气详情
     */
    fun openWeatherDetail() {
        // Both guards must pass; otherwise the method returns silently without navigating.
        val data = weatherTotalData ?: return
        val place = data.selectPlace ?: return

        val intent = Intent().setClassName(context, "com.jallenia.weather.ui.weatherdetail.activity.WeatherDetailActivity").apply {
            putExtra("city", place.areaName)
            putExtra("code", place.areaId)
            putExtra("lat", place.lat)
            putExtra("lon", place.lon)
        }
        context.startActivity(intent)
    }

    /**
     * 跳转指定[type]的生活指数详情页
     */
    fun openLifeDetail(type: String?) {
        val data = weatherTotalData ?: return
        val place = data.selectPlace ?: return

        val intent = Intent().setClassName(context, "com.jallenia.weather.ui.weatherdetail.activity.LifeDetailActivity").apply {
            putExtra("areaName", place.areaName)
            // This screen receives code as a String through toString, while the other detail
            // screens receive areaId without conversion. Each receiver has to read the matching
            // type.
            putExtra("code", place.areaId.toString())
            putExtra("lat", place.lat)
            putExtra("lon", place.lon)
            // The life-index click handler passes the item's umengKey as type. tem carries the
            // realtime temperature, or null when either bean is missing.
            putExtra("lifeIndexType", type)
            putExtra("tem", data.weatherHomeBean?.realtimeData?.temperature)
        }
        context.startActivity(intent)
    }

    /**
     * 跳转天气预警详情页
     */
    fun openWeatherWarning() {
        val data = weatherTotalData ?: return
        val place = data.selectPlace ?: return

        val intent = Intent().setClassName(context, "com.jallenia.weather.ui.weatherdetail.activity.WeatherWarningActivity").apply {
            putExtra("city", place.areaName)
            putExtra("code", place.areaId)
            putExtra("lat", place.lat)
            putExtra("lon", place.lon)
        }
        context.startActivity(intent)
    }

    /**
     * Needs a MainActivity context. On a dislike choice the container is emptied and hidden, but
     * the stored ad field stays set, so the next bindAdLayout for that slot inserts the ad again.
     */
    private fun bindDislikeListener(adView: GMNativeAd, adContainer: ViewGroup) =
        adView.setDislikeCallback(context as MainActivity, object : TTDislikeCallback {
            // 用户选择不喜欢原因后, 移除广告展示
            override fun onSelected(position: Int, value: String?) = adContainer.run {
                removeAllViews()
                ViewUtil.hide(this)
            }

            // 点击取消
            override fun onCancel() {}

            // 用户展示了dislike dialog
            override fun onShow() {}

            // 不喜欢关闭之后的回调
            override fun onRefuse() {}
        })

    /**
     * 加载广告位四的信息流广告
     */
    fun loadFortyDayAd() {
        // Same flow as the top loader, but for slot 4. It does not touch lastAdTime.
        val activity = context as AdBaseActivity<*, *>
        val callback = object : FeedAdListener {
            override fun onSingleLoaded(ad: GMNativeAd) {
                setFortyDayAd(ad)
                fortyDayAdLayout?.removeAllViews()
                ViewUtil.removeFromParent(ad.expressView)
                fortyDayAdLayout?.addView(ad.expressView)
                fortyDayAdLayout?.let {
                    ViewUtil.show(it)
                    bindDislikeListener(ad, it)
                }
            }
        }
        activity.adBridge.startFeed(activity, null, callback, isPreload = false)
    }

    /**
     * 加载广告位七的信息流广告
     */
    fun loadBottomAd() {
        // Same flow for slot 7, writing to bottomAd and bottomAdLayout.
        val activity = context as AdBaseActivity<*, *>
        val callback = object : FeedAdListener {
            override fun onSingleLoaded(ad: GMNativeAd) {
                setBottomAd(ad)
                bottomAdLayout?.removeAllViews()
                ViewUtil.removeFromParent(ad.expressView)
                bottomAdLayout?.addView(ad.expressView)
                bottomAdLayout?.run {
                    ViewUtil.show(this)
                    bindDislikeListener(ad, this)
                }
            }
        }
        activity.adBridge.startFeed(activity, null, callback, isPreload = false)
    }

    /**
     * 释放广告资源
     */
    fun releaseAds() {
        // The layouts are nulled first, so a load callback that arrives afterwards finds no
        // container to insert into.
        topAdLayout = null
        fortyDayAdLayout = null
        bottomAdLayout = null

        topAd?.destroy()
        fortyDayAd?.destroy()
        bottomAd?.destroy()

        // With the ads cleared, a later bindAdLayout has nothing to reattach until a new load sets
        // them.
        topAd = null
        fortyDayAd = null
        bottomAd = null
    }

    /**
     * 隐藏所有广告布局
     */
    fun hideAdLayouts() {
        // Every registered slot is set to GONE, and a layout pass is requested so the rows
        // collapse to their new size.
        adLayouts.forEach { it.visibility = View.GONE }
        recyclerView.requestLayout()
    }

    /**
     * 显示所有的广告布局
     */
    fun showAdLayouts() {
        adLayouts.forEach { it.visibility = View.VISIBLE }
        // The post delays the layout request until after the current message, so the layouts just
        // made VISIBLE are measured in that pass.
        recyclerView.post { recyclerView.requestLayout() }
    }

    /**
     * 绑定广告布局
     */
    fun bindAdLayout(holder: BaseViewHolder, data: HomeWeatherItemData) {
        // One shared layout serves three ad slots, chosen by data.position (1, 4 or 7). Any other
        // position is left untouched. A layout instance is registered once; the slot field points
        // to it on every bind (and no other slot field keeps it), so a recycled holder takes its
        // new slot's load callbacks.
        val adLayout = holder.getView<LinearLayout>(R.id.ll_ad_content)
        if (topAdLayout === adLayout) topAdLayout = null
        if (fortyDayAdLayout === adLayout) fortyDayAdLayout = null
        if (bottomAdLayout === adLayout) bottomAdLayout = null
        // Example: a holder first bound at position 1 and later recycled for position 7 is cleared
        // from topAdLayout above and then stored as bottomAdLayout. A late top-slot callback
        // therefore can't land in the bottom row.
        when (data.position) {
            1 -> {      // 广告位一
                // The contains check keeps adLayouts free of duplicates when the same recycled
                // view binds again.
                if (!adLayouts.contains(adLayout)) {
                    adLayouts.add(adLayout)
                }
                topAdLayout = adLayout
                // When no ad is stored yet, the layout is left as it is. The later load callback
                // fills it through topAdLayout.
                topAd?.run {
                    adLayout.removeAllViews()
                    ViewUtil.removeFromParent(expressView)
                    adLayout.addView(expressView)
                    ViewUtil.show(adLayout)
                }
            }

            7 -> {      // 广告位七
                if (!adLayouts.contains(adLayout)) {
                    adLayouts.add(adLayout)
                }
                bottomAdLayout = adLayout
                bottomAd?.run {
                    adLayout.removeAllViews()
                    ViewUtil.removeFromParent(expressView)
                    adLayout.addView(expressView)
                    ViewUtil.show(adLayout)
                }
            }

            4 -> {      // 广告位四
                if (!adLayouts.contains(adLayout)) {
                    adLayouts.add(adLayout)
                }
                fortyDayAdLayout = adLayout
                fortyDayAd?.run {
                    adLayout.removeAllViews()
                    ViewUtil.removeFromParent(expressView)
                    adLayout.addView(expressView)
                    ViewUtil.show(adLayout)
                }
            }
        }
    }

    /**
     * 绑定顶部信息
     */
    fun bindTopSection(holder: BaseViewHolder) {
        val flSign = holder.getView<FrameLayout>(R.id.fl_sign)      // 签到
        val ll_draw_lots = holder.getView<LinearLayout>(R.id.ll_draw_lots)      // 抽签入口
        val ll_getphone = holder.getView<LinearLayout>(R.id.ll_getphone)    // 领取话费

        val ivCloseRed = holder.getView<RelativeLayout>(R.id.iv_close_red)  // 关闭横幅的按钮
        val ivRed = holder.getView<ImageView>(R.id.iv_red)                  // 去除横幅入口
        val videoLayout = holder.getView<LinearLayout>(R.id.ll_video)       // 视频入口
        val ivAudioTip = holder.getView<ImageView>(R.id.iv_audio_tip)
        // The stored value "1" hides the audio tip. The default "" keeps it visible.
        val isClick = MMKVUtil.get("isClickWeatherAudio", "") as String
        ivAudioTip.visibility = View.VISIBLE
        if (isClick == "1")ivAudioTip.visibility = View.GONE
        // 抽签入口的循环动画
        ViewAnimUtil.startLoopAnim(ll_draw_lots, 2000)

        // Whether ads are shown gates every earning entry: sign-in, phone credit, draw lots, video
        // and the banner-removal pair.
        if (SQAdManager.isShowAd()) {  // 展示广告时
            ViewAnimUtil.startAnim(ivRed)
            videoLayout.visibility = View.VISIBLE
            flSign.visibility = View.VISIBLE            // 签到
            ll_getphone.visibility = View.VISIBLE       // 领取话费
            ll_draw_lots.visibility = View.VISIBLE      // 抽签

            // 去除横幅入口是否已被关闭
            val isHomeClose = CacheUtil.getSharedPreferencesBoolean(
                "close_home_remove_package", false)
            ViewUtil.showIf(ivRed, !isHomeClose)
            ViewUtil.showIf(ivCloseRed, !isHomeClose)

            // 今天已签到则隐藏签到按钮
            val lastTime = MMKVUtil.get("last_sign_in_time", 0L) as Long
            // With the default of 0L and no sign-in recorded, this is not expected to count as
            // today, so the sign-in entry stays visible.
            if (TimeUtil.isToday(lastTime)) flSign.visibility = View.GONE

        } else {  // 不展示广告时
            flSign.visibility = View.GONE
            ll_getphone.visibility = View.GONE
            videoLayout.visibility = View.GONE
            ivRed.visibility = View.GONE
            ivCloseRed.visibility = View.GONE
            ll_draw_lots.visibility = View.GONE
        }

        // 关闭去除横幅入口：确认弹窗后看完视频再关闭
        ivCloseRed.setOnClickListener { view ->
            ClickTracker.track(view)
            val activity = context as MainActivity
            DialogHelper.showRemoveRedDialog(activity) {
                activity.playRewardVideo({
                    CacheUtil.updateSharedPreferencesBoolean("close_home_remove_package", true)
                    ViewUtil.hide(ivRed)
                    ViewUtil.hide(ivCloseRed)
                })
            }
        }

        videoLayout.setOnClickListener {    // 观看视频
            ClickTracker.track(it)
            val intent = Intent().setClassName(context, "com.jallenia.weather.ui.other.activity.AdVideoActivity")
            context.startActivity(intent)
        }

        ivRed.setOnClickListener {          // 去除横幅
            ClickTracker.track(it)
            val intent = Intent(context, RemoveRedActivity::class.java)
            context.startActivity(intent)
        }

        // Click listeners are set on every bind before the data checks, so they stay active even
        // when the content below is not bound.
        holder.getView<TextView>(R.id.tv_notice).setOnClickListener {   // 天气预警
            ClickTracker.track(it)
            openWeatherWarning()
        }

        holder.getView<View>(R.id.fl_sign).setOnClickListener { view -> // 签到入口
            ClickTracker.track(view)
            (context as MainActivity).showSignIn(true)
        }

        holder.getView<View>(R.id.ll_draw_lots).setOnClickListener {    // 抽签入口
            ClickTracker.track(it)
            drawLotsListener?.onDrawLots()
        }

        holder.getView<View>(R.id.ll_getphone).setOnClickListener {     // 兑换入口
            ClickTracker.track(it)
            val intent = Intent().setClassName(context, "com.jallenia.weather.ui.earn.activity.PrizeDetailActivity")
            context.startActivity(intent)
        }

        holder.getView<View>(R.id.rl_quality).setOnClickListener {          // 空气质量
            ClickTracker.track(it)
            openAirQuality()
        }

        holder.getView<View>(R.id.rl_temperature_sun).setOnClickListener {  //天气详情
            ClickTracker.track(it)
            openWeatherDetail()
        }

        holder.getView<View>(R.id.iv_feedback).setOnClickListener {         // 反馈入口
            ClickTracker.track(it)
            val intent = Intent().setClassName(context, "com.jallenia.weather.ui.tool.activity.NewFeedBackActivity")
            context.startActivity(intent)
        }

        holder.getView<View>(R.id.ll_to_line).setOnClickListener {          // 页面跳转
            ClickTracker.track(it)
            (this.context as MainActivity).showWeatherTrend()
        }

        // 绑定内容
        val data = weatherTotalData ?: return
        // Returning here leaves the text views with their layout defaults or with a previous
        // bind's values.
        val weatherHomeBean = data.weatherHomeBean ?: return
        val realTime = weatherHomeBean.realtimeData

        holder.run {
            setText(R.id.tv_temperature, realTime.temperature)     //温度
            val desc = WeatherTextHelper.getSkyconName(realTime.skycon)
            setText(com.jallenia.ad.R.id.tv_desc, desc)                      // 描述
            setImageResource(R.id.iv_quality, WeatherTextHelper.getAqiIconRes(realTime.aqiEnum))
            setText(R.id.tv_quality, WeatherTextHelper.getAqiName(realTime.aqiEnum))      //空气质量
            setText(R.id.tv_weather_today, WeatherTextHelper.getSkyconName(realTime.skycon))    // 今日天气
            val windLevel =
                if (realTime.windSpeed > 0) "${realTime.windSpeed}级" else "微风"  // 风力
            setText(R.id.tv_wind_level, "${realTime.windDirection} $windLevel|")
            setText(R.id.tv_wet, "湿度 ${realTime.humidity}")
            // The skycon name's length picks the icon view. A name of 4 or more characters uses
            // the long icon and hides the short one.
            if (desc.length > 3) {      // 根据文字长度来决定使用不同的天气图标
                WeatherTextHelper.setSkyconIcon(getView(R.id.iv_status_long), realTime.skycon)
                setVisible(R.id.iv_status_short, false)
                setVisible(R.id.iv_status_long, true)
            } else {
                WeatherTextHelper.setSkyconIcon(getView(R.id.iv_status_short), realTime.skycon)
                setVisible(R.id.iv_status_short, true)
                setVisible(R.id.iv_status_long, false)
            }

            // 绑定天气预警的横幅
            if (realTime.alertShortTitle.isEmpty()) {
                setVisible(R.id.tv_notice, false)
            } else {
                setVisible(R.id.tv_notice, true)
                setText(R.id.tv_notice, realTime.alertShortTitle)
            }
            // 绑定降雨的提示横幅
            if (TextUtils.isEmpty(realTime.skyconDescription)) {
                setVisible(R.id.rl_rain_notice, false)
            } else {
                setVisible(R.id.rl_rain_notice, true)
                setText(R.id.tv_rain_status, realTime.skyconDescription)
            }
        }
        // 绑定天气预报部分的内容
        with(weatherHomeBean.weatherDailyList) {
            // At least three daily entries are required, because today is read from index 1 and
            // tomorrow from index 2. With fewer, the forecast texts and the audio button are not
            // bound.
            if (size > 2) {
                val today = this[1]
                val tomorrow = this[2]

                val beforeWea = WeatherTextHelper.getSkyconNumName(tomorrow.morningSkyconNum)   //明天天气
                val afterWea = WeatherTextHelper.getSkyconNumName(tomorrow.afternoonSkyconNum)
                // When morning and afternoon map to the same name, only that name is shown.
                // Otherwise the two names are joined with "转".
                val weather = if (beforeWea == afterWea) beforeWea else "$beforeWea" + "转" + "$afterWea"

                holder.run {
                    // 今日温度
                    setText(R.id.tv_temperature_section,
                        if (today.minTemperature == today.maxTemperature) {
                            "${today.maxTemperature}°C"
                        } else {
                            "${today.minTemperature}/${today.maxTemperature}°C"
                        }
                    )
                    // 天气
                    setText(R.id.tv_weather_next, weather)

                    // 明天温度
                    setText(R.id.tv_temperature_next,
                        if (tomorrow.minTemperature == tomorrow.maxTemperature) {
                            "${tomorrow.maxTemperature}°C"
                        } else {
                            "${tomorrow.minTemperature}/${tomorrow.maxTemperature}°C"
                        }
                    )
                    // 绑定空气质量
                    setText(R.id.tv_quality_today, WeatherTextHelper.getAqiName(today.airQuality))
                    setText(R.id.tv_quality_next, WeatherTextHelper.getAqiName(tomorrow.airQuality))
                    setBackgroundResource(
                        R.id.tv_quality_today, WeatherTextHelper.getAqiBgRes(today.airQuality)
                    )
                    setBackgroundResource(
                        R.id.tv_quality_next, WeatherTextHelper.getAqiBgRes(tomorrow.airQuality)
                    )
                }
                // clickWithDebounce wraps the audio tap. It is wired only inside the three-day
                // branch.
                holder.getView<View>(R.id.ivAudio).clickWithDebounce {
                    audioClickListener?.onAudioClick()
                }
            }
        }
    }

    fun bindLifeSection(holder: BaseViewHolder) {
        // 不展示广告时隐藏
        val rfBonus = holder.getView<RelativeLayout>(R.id.rl_fortune)
        // The fortune block is only ever hidden here, never shown again, so the layout's own
        // visibility decides when ads are on.
        if (!SQAdManager.isShowAd()) ViewUtil.hide(rfBonus)

        // 日期选择
        holder.getView<View>(R.id.ll_life_calendar).setOnClickListener {
            ClickTracker.track(it)
            // The date is read when tapped. year, month and day must be non-null and convertible
            // by toInt, or the tap throws.
            weatherTotalData?.lunarDate?.let {
                (context as MainActivity).showCalendar(it.year!!.toInt(), it.month!!.toInt(), it.day!!.toInt())
            }
        }
        // 农历按钮
        holder.getView<View>(R.id.ll_life_lunar).setOnClickListener {
            ClickTracker.track(it)
            (context as MainActivity).showAlmanac()
        }

        // 日期的绑定
        val data = weatherTotalData ?: return
        val weatherHomeBean = data.weatherHomeBean ?: return
        // Without realtime data the date row, the life grid and its adapter are all left unbound.
        val realTime = weatherHomeBean.realtimeData ?: return
        // The lunar date is also published to LocalPlaceManager on each bind that has one.
        weatherTotalData?.lunarDate?.let { lunar ->
            LocalPlaceManager.lunarDate = lunar
            with(holder.getView<View>(R.id.life_info)) {
                val tvDate = findViewById<TextView>(R.id.tv_date)
                val tvDateLunar = findViewById<TextView>(R.id.tv_date_lunar)
                val desYi = findViewById<TextView>(R.id.tv_yi)
                val desJi = findViewById<TextView>(R.id.tv_ji)
                tvDate.text = "${lunar.month}月${lunar.day}日"
                tvDateLunar.text = "${lunar.lunarMonth}${lunar.lunarDay}"
                desYi.text = AlmanacUtil.formatTerms(lunar.yi)
                desJi.text = AlmanacUtil.formatTerms(lunar.ji)
            }
        }

        // 生活指数的绑定
        lifeAdapter = LifeIndexAdapter(ArrayList())
        val lifeAdapterView = holder.getView<View>(R.id.life_info)
        val recycler = lifeAdapterView.findViewById<RecyclerView>(R.id.recycle_life)
        recycler.layoutManager = GridLayoutManager(holder.itemView.context, 4)
        lifeAdapter?.setOnItemClickListener { adapter, _, position ->
            if (weatherTotalData != null && (weatherTotalData?.weatherHomeBean != null) && weatherTotalData?.weatherHomeBean?.realtimeData != null) {
                val lifeList = weatherTotalData?.weatherHomeBean?.realtimeData?.lifeList
                if (lifeList != null && lifeList.isNotEmpty()) {
                    val lifeInfoBean = lifeList[position]
                    // Web-type entries log their umengKey when it is set, then open
                    // WebViewActivity with webUrl.
                    if (lifeInfoBean.isWebPage) {
                        if (!TextUtils.isEmpty(lifeInfoBean.umengKey)) {
                            MobclickAgent.onEvent(Utils.getApp(), lifeInfoBean.umengKey)
                        }
                        val intent = Intent(context, WebViewActivity::class.java)
                        intent.putExtra("url", lifeInfoBean.webUrl)
                        context.startActivity(intent)
                    } else {
                        // A native entry with an empty brief only shows a toast. Otherwise it
                        // opens the detail screen keyed by its umengKey.
                        if (TextUtils.isEmpty(lifeInfoBean.brief)) {
                            ToastUtil.showShort("暂无数据")
                        } else {
                            openLifeDetail(lifeInfoBean.umengKey)
                        }
                    }
                }
            }
        }
        recycler.adapter = lifeAdapter
        val lifeList = realTime.lifeList
        if (lifeList.isEmpty()) {
            // 没有数据时先添加8个占位
            for (x in 0 until 8) {
                LifeInfoBean().let {
                    it.isWebPage = false
                    realTime.lifeList.add(it)
                }
            }
        }
        // 再添加网页类型的指数（列表里还没有时，重绑同一份数据不再追加）
        if (realTime.lifeList.none { it.isWebPage }) for (x in Constants.LIFE_WEB_URL.indices) {
            LifeInfoBean().let {
                it.webUrl = Constants.LIFE_WEB_URL[x]
                it.isWebPage = true
                realTime.lifeList.add(it)
            }
        }
        // 再按顺序设置统计用的key
        for (x in Constants.LIFE_UMENG_KEY.indices) {
            realTime.lifeList[x].umengKey = Constants.LIFE_UMENG_KEY[x]
        }

        // 不展示广告时只保留前12个（4x3）
        if (!SQAdManager.isShowAd()) {
            // With 14 entries, entries 12 and 13 are removed. With fewer than 12, subList throws,
            // the exception is logged, and the list is unchanged.
            try {
                val removed = realTime.lifeList.subList(12, realTime.lifeList.size)
                realTime.lifeList.removeAll(removed)
            } catch (e: Exception) { LogUtil.e(e) }
        }
        lifeAdapter?.let {
            // The adapter receives the same list object that the bean holds, so the adapter and
            // the data share one list.
            it.setNewInstance(realTime.lifeList)
            it.notifyItemInserted(0)
        }
    }

    /**
     * 绑定时间天气
     */
    fun bindHourlyWeather(holder: BaseViewHolder) {
        // Without data, the hourly list keeps whatever adapter it had before.
        val data = weatherTotalData ?: return
        val weatherHomeBean = data.weatherHomeBean ?: return

        timeWeatherAdapter = HourlyWeatherAdapter(ArrayList())
        // Tapping any hourly item opens the air quality screen, whatever the position.
        timeWeatherAdapter?.setOnItemClickListener { adapter, view, position -> openAirQuality() }
        val recycleTimeWeather: RecyclerView = holder.getView(R.id.recycle_time_weather)
        // A horizontal nested list prefetches 7 items so that the first visible hours are ready
        // when the row scrolls in.
        recycleTimeWeather.layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false).apply { initialPrefetchItemCount = 7 }
        recycleTimeWeather.adapter = timeWeatherAdapter

        timeWeatherAdapter?.let {
            it.setNewInstance(weatherHomeBean.hourlyList)
            it.notifyItemInserted(0)
        }
    }

    /**
     * The detail link is wired before the data checks, so it works even without data.
     */
    fun bindFifteenDayWeather(holder: BaseViewHolder) {
        holder.getView<TextView>(R.id.rl_to_detail).setOnClickListener {
            ClickTracker.track(it)
            (context as MainActivity).showWeatherTrend()
        }

        val data = weatherTotalData ?: return
        val weatherHome = data.weatherHomeBean ?: return

        // The view-mode LiveData is created per bind. It is observed with the activity as owner,
        // so the context must be a LifecycleOwner; the previous bind's LiveData drops its observer
        // here, so only the current holder's stays with the activity.
        fifteenDayViewType?.removeObservers(context as LifecycleOwner)
        val viewType = MutableLiveData<Boolean>().also { fifteenDayViewType = it }

        // The form tab starts selected, which matches the list mode that is set at the end of this
        // method.
        holder.getView<TextView>(R.id.tv_select_form).isSelected = true
        holder.getView<TextView>(R.id.tv_select_line).isSelected = false

        lineAdapter = LineWeatherAdapter(ArrayList())
        lineAdapter?.setOnItemClickListener { adapter, _, _ -> (context as MainActivity).showWeatherTrend() }
        fifteenDayAdapter = FifteenDayWeatherAdapter(ArrayList())
        fifteenDayAdapter?.setOnItemClickListener { adapter, view, position -> (context as MainActivity).showWeatherTrend() }

        // The observer captures this holder and this adapter. Each value change re-runs
        // bindDailyList and swaps the shared RecyclerView between the two modes.
        viewType.observe(context as LifecycleOwner, Observer<Boolean> {
            bindDailyList(holder, this, weatherHome, it)
        })

        holder.getView<TextView>(R.id.tv_select_line).setOnClickListener {
            ClickTracker.track(it)
            val tvSelectLine = holder.getView<TextView>(R.id.tv_select_line)
            // The value changes only when the tapped tab was not already selected, so repeated
            // taps on the current mode do not rebind.
            if (!tvSelectLine.isSelected) {
                tvSelectLine.isSelected = true
                holder.getView<TextView>(R.id.tv_select_form).isSelected = false
                viewType.value = true
            }
        }

        holder.getView<TextView>(R.id.tv_select_form).setOnClickListener {
            ClickTracker.track(it)
            val tvSelectForm = holder.getView<TextView>(R.id.tv_select_form)
            if (!tvSelectForm.isSelected) {
                holder.getView<TextView>(R.id.tv_select_line).isSelected = false
                tvSelectForm.isSelected = true
                viewType.value = false
            }
        }

        // Setting false here dispatches list mode to the observer whenever the activity is at
        // least started.
        viewType.value = false
        // tv_select_form is already selected at this point, so the click only records the track
        // call and leaves viewType unchanged.
        holder.getView<TextView>(R.id.tv_select_form).performClick()
    }

    /**
     * Both modes share R.id.recycle_line_weather. A mode switch replaces its layout manager,
     * making it horizontal for the line chart and vertical for the list, and replaces its adapter.
     */
    private fun bindDailyList(holder: BaseViewHolder, adapter: HomeWeatherAdapter,
                              homeWeather: WeatherHomeBean, isLine: Boolean) {
        if (isLine) { // 使用线形图
            holder.getView<RecyclerView>(R.id.recycle_line_weather).layoutManager =
                    LinearLayoutManager(
                        holder.itemView.context,
                        LinearLayoutManager.HORIZONTAL, false).apply { initialPrefetchItemCount = 7 }
            holder.getView<RecyclerView>(R.id.recycle_line_weather).adapter = adapter.lineAdapter
            adapter.lineAdapter?.let {
                // The line adapter receives the four temperature bounds from the bean before its
                // data arrives.
                it.setMaxTop(homeWeather.maxTop)
                it.setMinTop(homeWeather.minTop)
                it.setMaxBottom(homeWeather.maxBottom)
                it.setMinBottom(homeWeather.minBottom)
                it.setNewInstance(homeWeather.weatherDailyList)
                it.notifyItemInserted(0)
            }
        } else { // 使用列表形式
            holder.getView<RecyclerView>(R.id.recycle_line_weather).layoutManager =
                LinearLayoutManager(
                    holder.itemView.context,
                    LinearLayoutManager.VERTICAL, false).apply { initialPrefetchItemCount = 7 }
            holder.getView<RecyclerView>(R.id.recycle_line_weather).adapter =
                adapter.fifteenDayAdapter
            adapter.fifteenDayAdapter?.let {
                it.setNewInstance(homeWeather.weatherDailyList)
                it.notifyItemInserted(0)
            }
        }
    }

    fun bindFortyDayWeather(holder: BaseViewHolder) {
        val data = weatherTotalData?.fortyDayTrendBean ?: return

        // The branches cover all four zero and non-zero combinations. For example, 3 falling days
        // and 0 rising days give "3天降温".
        if (data.dropTempDay == 0 && data.upTempDay == 0) { // 平均气温
            holder.setText(R.id.tv_temperature_trend, "平均温度${data.avgTemp}")
        } else if (data.dropTempDay != 0 && data.upTempDay != 0) { // 降温和升温
            holder.setText(R.id.tv_temperature_trend, "${data.dropTempDay}天降温/${data.upTempDay}天升温")
        } else if (data.dropTempDay != 0 && data.upTempDay == 0) { // 降温
            holder.setText(R.id.tv_temperature_trend, "${data.dropTempDay}天降温")
        } else if (data.upTempDay != 0 && data.dropTempDay == 0) { // 升温
            holder.setText(R.id.tv_temperature_trend, "${data.upTempDay}天升温")
        }

        // A rainDay of 0 shows the no-rain text. For example, 5 shows "5天降雨".
        if (data.rainDay == 0) {
            holder.setText(R.id.tv_rain_trend, "无雨雪天")
        } else {
            holder.setText(R.id.tv_rain_trend, "${data.rainDay}天降雨")
        }
    }

    fun bindNewsFragment(holder: BaseViewHolder) {
        if (newsLoaded) return
        val idpWidget = NewsWidgetHelper.createNewsWidget()
        val destView = holder.itemView
        val transaction = childFragmentManager.beginTransaction()

        // When the row is already attached, the fragment is added at once. Otherwise the add waits
        // in AttachStateListener.
        if (ViewCompat.isAttachedToWindow(destView)) {
            transaction.add(R.id.news, idpWidget.fragment).commitAllowingStateLoss()
        } else destView.addOnAttachStateChangeListener(AttachStateListener(destView, transaction, idpWidget))
        // The flag is set even when the add is deferred, so a rebind before attach does not queue
        // a second widget.
        newsLoaded = true
    }

    /**
     * Returns the current data object itself, so changes made through it are seen by every later
     * bind.
     */
    fun getWeatherTotalData(): HomeWeatherTotalData? = weatherTotalData

    /**
     * This only stores the data and calls no notify method. Rows show the new data the next time
     * they are bound.
     */
    fun setWeatherTotalData(data: HomeWeatherTotalData?) {
        weatherTotalData = data
    }

    fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    /**
     * Also called by the slot-1 load callback. A null value means bindAdLayout has nothing to
     * reattach for that slot.
     */
    fun setTopAd(topAd: GMNativeAd?) {
        this.topAd = topAd
    }

    fun setFortyDayAd(fortyDayAd: GMNativeAd?) {
        this.fortyDayAd = fortyDayAd
    }

    fun setBottomAd(bottomAd: GMNativeAd?) {
        this.bottomAd = bottomAd
    }

    fun setLotteryItem(lotteryItem: LotteryData.LotteryItem?) {
        this.lotteryItem = lotteryItem
    }

    /**
     * Used by the top ad's render callback to restart the refresh window at render time.
     */
    fun setLastAdTime(lastAdTime: Long) {
        this.lastAdTime = lastAdTime
    }

    fun setAudioClickListener(listener: AudioClickListener) {
        audioClickListener = listener
    }

    fun setDrawLotsListener(drawLotsListener: DrawLotsListener) {
        this.drawLotsListener = drawLotsListener
    }
}
