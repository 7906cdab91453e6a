/*
 * Drives the home weather screen. It shows cached forecast data first, then resolves a place and
 * asks the view model for the address list and the weather. The place comes from a fixed default
 * on first launch, from a passed-in or event-supplied fix, from a fresh AMap fix, or from a
 * locally stored place when location permission is missing. LiveData observers then refresh the
 * list adapter, the header, the cached JSON and the host activity, and EventBus events switch ad
 * rows on or off, reload the weather or supply a new fix. For the voice forecast, this class
 * composes text from today's and tomorrow's data, the view model returns base64 audio, and the
 * audio is written to a file and played over background music in a two-stream SoundPool. Dialogs,
 * the handler and the pool are kept in fields so onDestroy can dismiss and release them.
 */
package com.jallenia.weather.ui.weather.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.amap.api.location.AMapLocation
import com.jallenia.ad.SQAdManager
import com.jallenia.base.data.bean.HomeWeatherItemData
import com.jallenia.base.data.bean.HomeWeatherTotalData
import com.jallenia.base.data.bean.MyAddressBean
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.bean.WeatherHomeBean
import com.jallenia.base.manager.LoginManager
import com.jallenia.base.util.AppUtil
import com.jallenia.base.util.CacheUtil
import com.jallenia.base.util.FileUtil
import com.jallenia.base.util.LoadingUtils
import com.jallenia.base.util.LocationUtil
import com.jallenia.base.util.LogUtil
import com.jallenia.base.util.MMKVUtil
import com.jallenia.base.util.TimeUtil
import com.jallenia.base.util.ToastUtil
import com.jallenia.base.util.UserTimeUtil
import com.jallenia.base.util.Utils
import com.jallenia.base.util.ViewUtil
import com.jallenia.lucky.R
import com.jallenia.weather.event.SyncWeatherLineEvent
import com.jallenia.weather.manager.LocalPlaceManager
import com.jallenia.weather.ui.main.MainActivity
import com.jallenia.weather.ui.share.ShareActivity
import com.jallenia.weather.ui.weather.adapter.HomeWeatherAdapter
import com.jallenia.weather.ui.weather.viewmodel.WeatherViewModel
import com.jallenia.weather.util.DialogHelper
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.permissionx.guolindev.PermissionX
import com.umeng.analytics.MobclickAgent
import java.io.File
import java.io.FileOutputStream
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdSwitchEvent
import unnamed.BaseVmDbFragment
import unnamed.DateHelper
import unnamed.DoubleSignEvent
import unnamed.FragmentNewWeatherBinding
import android.util.Base64
import unnamed.NotificationUtil
import unnamed.LocationEvent
import unnamed.getAdBridge
import unnamed.ShareHelper
import unnamed.UserChangeEvent
import unnamed.WeatherDataEvent
import unnamed.WeatherTextHelper

class WeatherFragment :
    BaseVmDbFragment<WeatherViewModel, FragmentNewWeatherBinding>() {

    /**
     * Looked up again with findViewById before each use, so it is null whenever no view with id
     * ivAudio is attached under this fragment's view.
     */
    private var audioAnimationView: LottieAnimationView? = null
    /**
     * Assigned only in initRecyclerView, which initView calls. Every other method that touches it
     * assumes initView has already run.
     */
    private lateinit var weatherAdapter: HomeWeatherAdapter

    // 对话框管理
    private var vipDialog: Dialog? = null
    /**
     * Each dialog is kept so that onDestroy can dismiss whatever is still open. Several show
     * methods also dismiss the previous instance before creating a new one.
     */
    private var fortyWeatherTipDialog: Dialog? = null
    private var getGoldDialog: Dialog? = null
    private var spareDialog: Dialog? = null
    private var locationDialog: Dialog? = null
    private var openNotificationDialog: Dialog? = null
    private var agreementDialog: Dialog? = null

    /**
     * Set to true in loadData when the new-packet flag was never stored, or when today's show
     * count has reached its limit.
     */
    private var newPacketShown = false

    // 位置相关
    private var amapLocation: AMapLocation? = null

    // 音频播放
    private val audioPath = "${Utils.getApp().getExternalFilesDir("/Download/")?.path}/audio/weatherforecast.mp3"
    /**
     * Carries only audioProgressTask. removeCallbacksAndMessages(null) in toggleAudio and
     * onDestroy cancels a pending end-of-playback reset.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Elapsed-realtime stamp taken when this fragment instance is constructed.
     */
    private var createTime: Long = SystemClock.elapsedRealtime()

    /**
     * Set by the first homeWeather value. toggleAudio reads it, so audio can only be toggled after
     * weather data has arrived.
     */
    private lateinit var weatherHomeBean: WeatherHomeBean

    /**
     * The same Gson instance parses and writes the "cache_home_data" JSON, so both sides use one
     * format.
     */
    private val mGson by lazy { Gson() }

    companion object {
        /**
         * Lives in the companion, so a single value is shared by every instance of this fragment.
         */
        var isAudioEnabled = true

    }

    /**
     * Set just before a cached value is pushed into homeWeather. The observer then skips the
     * refresh stop, the line sync and the re-caching for that value, and resets the flag
     * afterwards.
     */
    private var fromCache: Boolean = false  // 数据是否来自本地缓存

    private var adSwitched = false // 标记广告开关事件是否已触发会员弹窗

    /**
     * One placeholder row per position 0 to 7. Positions 1, 4 and 7 are dropped when ads are off.
     * The adapter receives this list in initRecyclerView.
     */
    private val weatherList = ArrayList<HomeWeatherItemData>()

    override fun getLayoutId(): Int = R.layout.fragment_new_weather

    override fun regEvent(): Boolean = true

    /**
     * Reads the optional "amap_location" argument, builds the row list and requests a sign-in when
     * the stored sign-in time is not today. It must run before initRecyclerView, which hands
     * weatherList to the adapter.
     */
    private fun initVar() {
        arguments?.let { args ->
           amapLocation = args.getParcelable("amap_location")
        }

        // Example: with ads shown the list holds all eight positions, 0 to 7. With ads hidden it
        // holds 0, 2, 3, 5 and 6, five rows whose list indices no longer match their position
        // values.
        for (i in 0 .. 7) {
            if (SQAdManager.isShowAd().not() && i in arrayOf(1, 4, 7)) continue
            weatherList.add(HomeWeatherItemData().apply { position = i })
        }

        //第一次加载和跨天  请求签到
        val lastSignInTime = MMKVUtil.get("last_sign_in_time", 0L) as Long
        if (!TimeUtil.isToday(lastSignInTime)) {
            mViewModel.doSign()
        }
    }

    /**
     * Ordered so that initVar fills weatherList and amapLocation before the adapter is built and
     * the listeners are attached.
     */
    override fun initView() {
        initVar()
        ImmersionBar.with(this)
            .titleBar(mDataBinding.statusbarHeightView)
            .init()

        // 设置刷新颜色
        mDataBinding.swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary)
        // The spinner starts immediately. It is cleared by the first non-cached homeWeather value,
        // by a failed location fix or by the location dialog.
        mDataBinding.swipeRefreshLayout.isRefreshing = true

        initRecyclerView()
        initListener()

        // Without ads, the share and membership buttons are hidden for the whole screen.
        if(!SQAdManager.isShowAd()){
            mDataBinding.ivShare.visibility = View.GONE //分享
            mDataBinding.ivAccurate.visibility = View.GONE  //开通会员
        }

        weatherAdapter.refreshAdIfStale()


    }

    /**
     * Ad-enabled users see the agreement dialog only under the daily-count rule below, while
     * ad-free users see it on every load. Cached data is then shown, the place is resolved, the
     * trial timer is re-armed and welfare data is fetched.
     */
    override fun loadData() {
        if (SQAdManager.isShowAd()) {
            weatherAdapter.refreshAdIfStale()
            // When the new-packet flag was never stored, only newPacketShown is set, and no
            // agreement dialog or location check starts from this branch.
            if (CacheUtil.getSharedPreferencesBoolean("is_receive_new_packet", false).not()) {
                newPacketShown = true
            } else {
                // The key holds today's date, so the count starts fresh each day. Example: reading
                // 0, the first three loads raise it to 1, 2 and 3. The fourth load reads 3 and
                // takes the else branch, which shows the ad rows and the agreement dialog.
                val keyTodayInsertCount = "todayInsertShowCount:${DateHelper.getToday()}"
                var todayInsertShowCount = CacheUtil.getSharedPreferencesInt(keyTodayInsertCount)
                if (todayInsertShowCount < 3) {
                    todayInsertShowCount += 1
                    CacheUtil.updateSharedPreferencesInt(keyTodayInsertCount, todayInsertShowCount)
                } else {
                    newPacketShown = true
                    weatherAdapter.showAdLayouts()
                    weatherAdapter.refreshAdIfStale()
                    showAgreementDialog()
                }
            }
        } else {
            showAgreementDialog()
        }


        // 先加载缓存数据
        val cacheJson = CacheUtil.getSharedPreferences(
            "cache_home_data"
        )
        // isEmpty covers both a missing and a blank value. A parse result of null is skipped, so
        // the screen waits for network data.
        if (!TextUtils.isEmpty(cacheJson)) {
            val weatherTotalData = mGson.fromJson(cacheJson, HomeWeatherTotalData::class.java)

            if (weatherTotalData != null) {
                // fromCache must be set before setValue, so that the observer treats this value as
                // cached.
                fromCache = true
                mViewModel.homeWeather.setValue(weatherTotalData)  // 缓存数据处理
            }
        }

        // 检查是否是首次启动
        if (CacheUtil.getSharedPreferencesBoolean("IS_FIRST", true)) {
            // The flag is cleared at once, so only the very first launch takes this branch.
            CacheUtil.updateSharedPreferencesBoolean("IS_FIRST", false)
            // Passes a fixed longitude, latitude, name and code, so the first screen gets a place
            // without any location permission or fix.
            mViewModel.loadAddressList("116.405285", "39.904989", "北京市", 110100)
        } else {
            // Every later launch goes through the permission-dependent location path.
            loadLocationWeather()
        }

        // Re-arms the expiry callback after a restart while trial time still remains.
        scheduleExperienceExpiry()
        mViewModel.getWelfareData()
    }

    @SuppressLint("SetTextI18n")
    override fun initDataObserver() {
        // Only the second ongoing lottery is shown. Lists with zero or one entry leave the lottery
        // row unchanged.
        mViewModel.welfareData.observe(this) { lotteryData ->
            if (lotteryData.ongoingLotteryVoList.size > 1) {
                weatherAdapter.setLotteryItem(
                    lotteryData.ongoingLotteryVoList[1]
                )
            }
        }

        // An empty address list sends the user to add a city. Otherwise one indicator dot is drawn
        // per address.
        mViewModel.addressList.observe(this) { addressList ->
            if (addressList.isEmpty()) {
                mViewModel.openAddCity(requireActivity())
            } else {
                showAddressPoints(addressList)
            }
        }

        // Values come from getLocationPlaceFromLocal, the no-permission path. They feed back into
        // loadAddressList with coordinates only, without a name or code.
        mViewModel.locationPlace.observe(this) { configAddress ->
            mViewModel.loadAddressList(
                configAddress.lon,
                configAddress.lat
            )
        }

        // The central refresh: background, shared place state, events, cache, adapter and title
        // all update from each weather value. Cached and fresh values differ only inside the
        // fromCache block.
        mViewModel.homeWeather.observe(this) { weatherTotalData ->
            weatherHomeBean = weatherTotalData.weatherHomeBean
            // 根据天气更新顶部背景
            WeatherTextHelper.showSkyconAnimation(
                mDataBinding.ivBgTop,
                mDataBinding.ivBgTopImg,
                weatherHomeBean.realtimeData.skycon
            )
            //缓存当前位置信息
            LocalPlaceManager.addressBean = weatherTotalData.selectPlace
            // LocalPlaceManager keeps the latest place and realtime data for code outside this
            // fragment.
            LocalPlaceManager.realTimeBean = weatherHomeBean.realtimeData

            // Index 1 is the entry this class treats as today, and toggleAudio also reads list[1]
            // as today. The event is therefore posted only when at least two daily entries exist.
            if (weatherHomeBean.weatherDailyList.size > 1) {
                EventBus.getDefault().post(
                    WeatherDataEvent(
                        weatherHomeBean.realtimeData,
                        weatherHomeBean.weatherDailyList[1]
                    )
                )
            }

            // 非缓存数据处理
            if (fromCache.not()) {
                // Fresh data ends the pull-to-refresh spinner and updates the host. The cast
                // assumes the host activity is MainActivity.
                mDataBinding.swipeRefreshLayout.isRefreshing = false
                (activity as MainActivity).updateWeatherLine(
                    weatherTotalData.selectPlace.areaName,
                    weatherTotalData.selectPlace.areaId,
                    weatherTotalData.selectPlace.lon,
                    weatherTotalData.selectPlace.lat
                )

                // 同步天气线数据
                EventBus.getDefault().post(
                    SyncWeatherLineEvent(
                        weatherHomeBean.weatherDailyList,
                        weatherTotalData.fortyDayTrendBean
                    )
                )

                // 缓存数据
                CacheUtil.updateSharedPreferences(
                    "cache_home_data",
                    mGson.toJson(weatherTotalData)
                )
            }

            //更新数据
            weatherAdapter.setWeatherTotalData(weatherTotalData)

            //刷新插入广告
            if (SQAdManager.isShowAd()) {
                // With ads on, all eight rows exist at their own indices. Only rows 0, 2, 3, 5 and
                // 6 are redrawn, which leaves 1, 4 and 7, the rows initVar drops when ads are off,
                // untouched.
                weatherAdapter.notifyItemChanged(0)
                weatherAdapter.notifyItemChanged(2)
                weatherAdapter.notifyItemChanged(3)
                weatherAdapter.notifyItemChanged(5)
                weatherAdapter.notifyItemChanged(6)
            } else {
                // With ads off the list is shorter and the indices have shifted, so every row is
                // refreshed.
                weatherAdapter.notifyDataSetChanged()
            }

            //更新标题
            if (weatherTotalData.selectPlace.areaId > 0) {
                // An areaId above zero marks a real chosen place. Zero or a negative value shows
                // the manual-selection prompt instead.
                mDataBinding.tvCity.text = weatherTotalData.selectPlace.areaName
            } else {
                mDataBinding.tvCity.text = "请手动选择城市"
            }
            // Cleared after each value, so that later values count as fresh unless loadData sets
            // the flag again.
            fromCache = false   //处理完毕，重新设置为false
        }

        // Receives base64 audio for the last requested text. It starts the playing icon, writes
        // the decoded bytes to audioPath, replacing the previous forecast, and then plays it.
        mViewModel.audioUrl.observe(this) { base64Data ->
            // 开始播放动画
            audioAnimationView =
                view?.findViewById<LottieAnimationView>(R.id.ivAudio)
            audioAnimationView?.let {
                it.cancelAnimation()
                it.setAnimation("json/weather_play_icon.json")
                it.repeatCount = LottieDrawable.INFINITE
                it.playAnimation()
            }

            var os: FileOutputStream? = null
            // If the file cannot be created, os stays null, the write and close are skipped, and
            // playback still reads whatever file already exists at audioPath.
            if (FileUtil.createOrExistsFile(audioPath)) {
                os = FileOutputStream(audioPath)
            } else {
                LogUtil.e("create $audioPath failed!")
            }

            // Base64.DEFAULT accepts the standard alphabet, with line breaks allowed.
            val data = Base64.decode(base64Data, Base64.DEFAULT)
            os?.write(data)
            os?.close()

            // 播放背景音频和文件音频
            playBackgroundAudio()
        }
    }

    private fun initRecyclerView() {
        // 创建LayoutManager
        val layoutManager = LinearLayoutManager(this.requireContext(),
            LinearLayoutManager.VERTICAL, false)
        // The layout manager is created before the adapter is attached, so the adapter renders
        // vertically from the first layout.
        layoutManager.isSmoothScrollbarEnabled = true
        mDataBinding.recyclerView.layoutManager = layoutManager
        // The child fragment manager lets rows host fragments that belong to this fragment.
        weatherAdapter = HomeWeatherAdapter(childFragmentManager)
        weatherAdapter.setList(weatherList)
        mDataBinding.recyclerView.adapter = weatherAdapter
        // 关闭item刷新动画
        (mDataBinding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // 设置缓存数量为20，默认为2
        mDataBinding.recyclerView.setItemViewCacheSize(20)
        // Together with disabled change animations and a cache of 20 views, this keeps the
        // notifyItemChanged calls in the observer from flashing rows or rebuilding ad views.
        mDataBinding.recyclerView.setHasFixedSize(true)

        // 设置点击事件
        weatherAdapter.setOnItemClickListener { adapter, view, position ->
            when (weatherAdapter.getItemViewType(position)) {
                // View type 4 opens the forty-day forecast. A non-member with ads must watch a
                // reward video once per day, because showFortyWeatherTipDialog stores today's date
                // in "last_forty_time".
                4 -> {
                    if (SQAdManager.isShowAd() && !LoginManager.isMember()) {
                        if (DateHelper.getToday() != CacheUtil.getSharedPreferences("last_forty_time")) {
                            showFortyWeatherTipDialog()
                        } else {
                            mViewModel.openFortyWeather(requireActivity())
                        }
                    } else {
                        mViewModel.openFortyWeather(requireActivity())
                    }
                }
            }
        }

        weatherAdapter.setAudioClickListener(object :
            HomeWeatherAdapter.AudioClickListener {
            override fun onAudioClick() {
                // The audio button inside the list row toggles the forecast playback through
                // toggleAudio.
                toggleAudio()
            }


        })


        weatherAdapter.setDrawLotsListener(object : HomeWeatherAdapter.DrawLotsListener {
            override fun onDrawLots() {
                // The lot-drawing screen opens only after the reward video completes. It is
                // started by class name with the signOffDelay extra set.
                getAdActivity().startRewardVideoAD({
                    val intent = Intent().setClassName(requireActivity(), "com.jallenia.weather.ui.calendar.activity.SmartLotActivity")
                    intent.putExtra("signOffDelay", true)
                    startActivity(intent)
                })
            }

        })
    }

    /**
     * 加载位置天气数据
     */
    private fun loadLocationWeather() {
        // Without fine location permission, the locally stored place is used. Its result arrives
        // through the locationPlace observer.
        ViewUtil.hide(mDataBinding.tvLocationStatus)

        // 检查位置权限
        if (!PermissionX.isGranted(
                Utils.getApp(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            mViewModel.getLocationPlaceFromLocal()
            return
        }
        ViewUtil.hide(mDataBinding.tvLocationStatus)
        // A location passed in the arguments or from LocationEvent is used directly; otherwise
        // a fresh fix is requested.
        if (amapLocation != null) {
            // amapLocation is never cleared, so every later refresh reuses this fix until a
            // LocationEvent replaces it. Unlike requestLocation, no area code is passed.
            mViewModel.loadAddressList(
                amapLocation!!.longitude.toString(),
                amapLocation!!.latitude.toString(),
                amapLocation!!.aoiName
            )
        } else {
            // No stored fix is available, so a new AMap fix is requested.
            requestLocation()
        }
    }

    /**
     * 播放/停止天气语音播报
     */
    @SuppressLint("Range")
    private fun toggleAudio() {
        // Records that the user has used the audio button at least once.
        MMKVUtil.save("isClickWeatherAudio", "1")
        // The loading LiveData doubles as the flag for whether audio is playing or being fetched.
        // True means this tap stops both streams, cancels the pending reset and returns the icon
        // to its idle frame.
        if (mViewModel.loading.value == true) {
            mViewModel.loading.value = false

            backgroundStreamId?.let { soundPool?.stop(it) }
            foregroundStreamId?.let { soundPool?.stop(it) }
            mainHandler.removeCallbacksAndMessages(null)

            audioAnimationView =
                view?.findViewById<LottieAnimationView>(R.id.ivAudio)
            audioAnimationView?.cancelAnimation()
            audioAnimationView?.progress = 3f
        } else {
            mViewModel.loading.value = true
            val list = weatherHomeBean.weatherDailyList
            val realtime = weatherHomeBean.realtimeData
            // 播报今天和明天的天气
            if (list.size > 2) {
                val today = list[1]
                val tomorrow = list[2]
                // Example: min 3 and max 3 gives "3度", while min 3 and max 8 gives "3到8度".
                // Tomorrow's value is built the same way.
                val todayTemperature =
                    if (today.minTemperature == today.maxTemperature) {
                        "${today.maxTemperature}度"
                    } else {
                        "${today.minTemperature}到${today.maxTemperature}度"
                    }
                val tomorrowTemperature =
                    if (tomorrow.minTemperature == tomorrow.maxTemperature) {
                        "${tomorrow.maxTemperature}度"
                    } else {
                        "${tomorrow.minTemperature}到${tomorrow.maxTemperature}度"
                    }

                val morningSkycon = WeatherTextHelper.getSkyconNumName(tomorrow.morningSkyconNum)
                val afternoonSkycon = WeatherTextHelper.getSkyconNumName(tomorrow.afternoonSkyconNum)
                // Matching morning and afternoon conditions give a single name. Otherwise the two
                // names are joined with 转.
                val skyConText = if (morningSkycon == afternoonSkycon) {
                    morningSkycon
                } else {
                    morningSkycon + "转" + afternoonSkycon
                }

                val tempText =
                    "天气预报专家，为您播报，今天天气${WeatherTextHelper.getSkyconName(realtime.skycon)}" +
                            "，温度${todayTemperature}，空气质量${WeatherTextHelper.getAqiName(today.airQuality)}，" +
                            "明天天气，${skyConText}，温度${tomorrowTemperature}，空气质量${WeatherTextHelper.getAqiName(tomorrow.airQuality)}"

                // Identical text reuses the audio file already written at audioPath. New text is
                // downloaded, and the audioUrl observer then writes and plays it.
                if (mViewModel.currentText == tempText) {
                    playBackgroundAudio()
                } else {
                    mViewModel.currentText = tempText
                    // The loading dialog is closed from the SoundPool load-complete listener once
                    // the downloaded audio is loaded.
                    LoadingUtils.showAudioLoadingDialog(requireContext())
                    mViewModel.text2audio(tempText)
                }
            }
        }
    }

    /**
     * Posted after the forecast's duration. It resets the icon and clears the loading flag, so the
     * next tap starts playback again.
     */
    private val audioProgressTask = Runnable { stopAudioAnimation() }

    private var backgroundStreamId: Int? = null
    private var foregroundStreamId: Int? = null

    /**
     * Recreated on every play and released in onDestroy. The stream ids above are only valid for
     * the current pool.
     */
    private var soundPool: SoundPool? = null

    /**
     * 播放背景音频
     */
    private fun playBackgroundAudio() {
        // Both sounds are loaded into a fresh pool, the forecast's length is read, and both
        // streams start together once both loads succeed.
        audioAnimationView =
            view?.findViewById<LottieAnimationView>(R.id.ivAudio)
        audioAnimationView?.let {
            it.cancelAnimation()
            it.setAnimation("json/weather_play_icon.json")
            it.repeatCount = LottieDrawable.INFINITE
            it.playAnimation()
        }

        // Two streams let the background music and the spoken forecast play at the same time. The
        // previous play's pool is released first.
        soundPool?.release()
        soundPool = SoundPool.Builder().setMaxStreams(2).build()

        // The background track comes from app resources, and the forecast comes from the file
        // written by the audioUrl observer.
        val backgroundSoundId = soundPool?.load(requireContext(), R.raw.weatherbeijingmusic, 1)
        val foregroundSoundId = soundPool?.load(audioPath, 1)

        val file = File(audioPath)
        // A missing forecast file stops here, before any load listener is attached, so the icon
        // keeps spinning and loading stays true.
        if (!file.exists()) {
            return
        }

        // The MediaPlayer is used only to read the file's duration in milliseconds and is released
        // immediately.
        val mediaPlayer = MediaPlayer()//播放器对象
        mediaPlayer.setDataSource(audioPath)
        mediaPlayer.prepare()
        val duration = mediaPlayer.duration.toLong()
        mediaPlayer.release()

        // Counts successful loads. Example: the background finishes first (1), then the forecast
        // (2), and only then do both play, so they start together. A failed load leaves the count
        // short, and nothing plays.
        var progress = 0
        soundPool?.setOnLoadCompleteListener { pool, _, status ->
            LoadingUtils.closeDialog()
            // Status 0 means the load succeeded. Any other status shows the retry toast. The
            // loading dialog is closed on every callback, whether the load succeeded or failed.
            if (status == 0) {
                progress++
                if (progress == 2) {
                    // 播放背景音频
                    if (backgroundSoundId != null) {
                        // The background plays at 0.6 volume on both channels. Loop value 0 plays
                        // each sound once at normal rate.
                        backgroundStreamId =
                            pool.play(backgroundSoundId, 0.6f, 0.6f, 1, 0, 1f)
                    }
                    if (foregroundSoundId != null) {
                        // 播放前台音频（只播放一次）
                        foregroundStreamId =
                            pool.play(foregroundSoundId, 1f, 1f, 1, 0, 1f)
                        // After the forecast's duration, audioProgressTask resets the icon and
                        // the loading flag.
                        mainHandler.postDelayed(audioProgressTask, duration)
                    }
                }
            } else {
                ToastUtil.showShort("播放失败，请重试")
            }
        }

    }

    /**
     * The callback's success path loads addresses with the fix's coordinates, its AOI name and its
     * area code. An area code that is not numeric becomes 0.
     */
    private fun requestLocation() {
        LocalPlaceManager.startLocation(requireContext().applicationContext) { aMapLocation ->
            if (aMapLocation.errorCode == AMapLocation.LOCATION_SUCCESS) {
                mViewModel.loadAddressList(
                    aMapLocation.longitude.toString(), aMapLocation.latitude.toString(),
                    aMapLocation.aoiName, aMapLocation.adCode.toIntOrNull() ?: 0
                )
            } else {
                // Any location error stops the spinner and opens the dialog that leads to GPS
                // settings.
                mDataBinding.swipeRefreshLayout.isRefreshing = false
                showLocationFailDialog(1)
            }
        }
    }

    /**
     * The flag is true for the agreement flow and false for the retry button. Location services
     * are checked before the permission.
     */
    private fun checkLocationPermission(isShowAgreementDialog: Boolean = false) {
        if (!LocationUtil.isLocationEnabled()) {
            showLocationFailDialog(1)
            return
        }
        if (PermissionX.isGranted(
                Utils.getApp(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            // When permission is already granted, agreement mode offers notifications and loads
            // the weather, while retry mode does nothing further.
            if (isShowAgreementDialog) {
                showOpenNotificationDialog()
                loadLocationWeather()
            }
            return
        }

        // allGranted needs both fine and coarse location.
        PermissionX.init(this)
            .permissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            .request { allGranted, _, _ ->
                if (allGranted) {
                    showOpenNotificationDialog()
                    loadLocationWeather()
                } else {
                    // When no rationale is offered after a denial, the request will not be shown
                    // again. Agreement mode then opens add-city, and retry mode opens the
                    // app-settings dialog.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    ) {
                        if (isShowAgreementDialog) {
                            mViewModel.openAddCity(requireActivity(), true)
                        } else {
                            showLocationFailDialog(2)
                        }
                    } else {
                        // A denial that still allows a rationale asks again, with the same mode.
                        checkLocationPermission(isShowAgreementDialog)
                    }
                }
            }
    }


    /**
     * 监听全局广告开关
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdSwitchEvent(event: AdSwitchEvent) {
        // isShowAd true restores ad views and offers the VIP dialog; false hides them.
        if (event.isShowAd) {
            // isShowAd true restores the ad rows and offers the VIP dialog, while false hides
            // them. activateExperience posts false, and onExperienceExpired posts true.
            weatherAdapter.showAdLayouts()
            adSwitched = true
            showOpenVipDialog()
        } else {
            weatherAdapter.hideAdLayouts()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DoubleSignEvent) {
        // onDoubleSign posts this event after a doubled sign reward. The pushed place is reset to
        // 0 before the weather is reloaded.
        LocalPlaceManager.setPushPlace(0)
        loadLocationWeather()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UserChangeEvent) {
        // A user change re-runs the agreement and location flow and brings the ad rows back.
        showAgreementDialog()
        weatherAdapter.showAdLayouts()
        weatherAdapter.refreshAdIfStale()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LocationEvent) {
        // The fix is stored first, so loadLocationWeather uses it instead of requesting a new one.
        // It is still used only when permission is granted.
        mDataBinding.swipeRefreshLayout.isRefreshing = true
        amapLocation = event.location
        loadLocationWeather()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A non-null bundle means the view is being restored after the system recreated it, so any
        // leftover loading dialog is closed.
        if (null != savedInstanceState) LoadingUtils.closeDialog() //如果activity被系统回收掉了，界面状态恢复时自动关闭loading
    }

    private fun initListener() {

        /// 点击重新定位
        mDataBinding.tvLocationStatus.setOnClickListener {
            // The retry tap runs the permission check in non-agreement mode.
            checkLocationPermission()
        }


        /// 悬浮按钮点击
        mDataBinding.tvGototop.setOnClickListener {
            // Scrolls back to the top and restores the header views.
            ViewUtil.show(mDataBinding.llPoint)
            ViewUtil.show(mDataBinding.llCurrentPlace)
            ViewUtil.hide(mDataBinding.tvGototop)
            ViewUtil.show(mDataBinding.ivAccurate)
            mDataBinding.recyclerView.scrollToPosition(0)
        }

        mDataBinding.swipeRefreshLayout.setOnRefreshListener {
            loadLocationWeather()

            // Each pull-to-refresh reloads the location weather and also starts an interstitial.
            getAdBridge().startInterstitial(requireActivity())
        }

        // 分享按钮
        mDataBinding.ivShare.setOnClickListener {
            // Ad rows are hidden before the screenshot. The 200 ms delay gives the list time to
            // lay out without them, and launchShareActivity shows them again.
            weatherAdapter.hideAdLayouts()
            // 延迟加载分享Activity
            view?.postDelayed({
                launchShareActivity()
            }, 200)
        }

        // 开通会员按钮
        mDataBinding.ivAccurate.setOnClickListener {
            // An experience time of 0 means no trial has started, or the last one expired and was
            // reset. In that case a reward video activates the trial, and otherwise the VIP page
            // opens.
            if (LoginManager.getMemberExperienceTime() == 0L) {
                getAdActivity().startRewardVideoAD({
                    activateExperience()
                })
            } else {
                mViewModel.openVipInfo(requireActivity())
            }
        }

        mDataBinding.ivBgTop.setOnClickListener {
            mViewModel.openWeatherDetail(requireActivity())
        }

        // 城市管理
        mDataBinding.llCity.setOnClickListener {
            // The city manager screen is opened by class name with a fade transition.
            startActivity(Intent().setClassName(this.requireActivity(), "com.jallenia.weather.ui.city.activity.EditCityActivity"))
            requireActivity().overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
        }
        mDataBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Checked only when scrolling stops. Reaching position 5, the sixth row, completes
                // the daily task at most while dayTaskAvailable stays true.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    //判断最后可见项是否已到第6项
                    if (layoutManager.findLastVisibleItemPosition() >= 5 && mViewModel.dayTaskAvailable) {
                        // New users complete the task as stored. Other users qualify only if they
                        // are earn users, and for them the task type is set to 5 first. Anyone
                        // else gets no reward.
                        if (mViewModel.isNewUser()) {
                            mViewModel.completeDayTask(mViewModel.dayTask) { goldData ->
                                showGetGoldDialog(goldData)
                            }
                        } else {
                            if (UserTimeUtil.isEarnUser()) {
                                mViewModel.dayTask.type = 5
                                mViewModel.completeDayTask(mViewModel.dayTask) { goldData ->
                                    showGetGoldDialog(goldData)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Rebuilds the dots from scratch, one per address, with the selected address's dot shown as
     * selected.
     */
    private fun showAddressPoints(addressList: List<MyAddressBean.ItemAddressBean>) {
        mDataBinding.llPoint.removeAllViews()
        for (value in addressList) {
            // 创建视图
            val pointView = LayoutInflater.from(requireContext())
                .inflate(R.layout.item_point_white, null)
            val imageView = pointView.findViewById<ImageView>(R.id.iv_point_white)
            imageView.isSelected = value.isSelect
            // 将视图添加到容器
            mDataBinding.llPoint.addView(pointView)
        }
        ViewUtil.showIf(mDataBinding.ivPosition, false)
    }

    private fun launchShareActivity() {
        // The screenshot is taken before the share screen starts, while the ad rows are still
        // hidden, and the ads are restored afterwards.
        ShareHelper.capture(mDataBinding.homeRoot)
        startActivity(Intent(requireContext(), ShareActivity::class.java))
        weatherAdapter.showAdLayouts()
    }

    private fun showLocationFailDialog(type: Int) {
        mDataBinding.swipeRefreshLayout.isRefreshing = false
        // The type chooses what the dialog's left button does, as described in
        // LocationDialogListener.
        locationDialog = DialogHelper.showLocationPermissionDialog(
            requireActivity(),
            LocationDialogListener(type)
        )
    }

    private fun showAgreementDialog() {
        // After the stored acceptance, every later call goes straight to the agreement-mode
        // location check.
        if (CacheUtil.getSharedPreferencesBoolean("has_show_agreement", false)) {
            checkLocationPermission(true)
            return
        }
        // A dialog that is still showing is dismissed, so two agreement dialogs never stack.
        agreementDialog?.takeIf { it.isShowing }?.dismiss()
        agreementDialog =
            DialogHelper.showAgreementDialog(
                requireActivity(),
                true
            ) {
                // Acceptance is stored before the location check, so this dialog is never shown
                // again.
                CacheUtil.updateSharedPreferencesBoolean(
                    "has_show_agreement",
                    true
                )
                checkLocationPermission(true)

                agreementDialog?.dismiss()
            }
    }

    private fun showOpenNotificationDialog() {
        // Nothing is shown when notifications are already enabled.
        if (NotificationUtil.isNotificationEnabled(requireContext())) {
            return
        }
        openNotificationDialog?.takeIf { it.isShowing }?.dismiss()
        openNotificationDialog = DialogHelper.showOpenNotificationDialog(requireActivity()) {
            AppUtil.toSelfSettingActivity(requireActivity())
        }
    }

    private fun showOpenVipDialog() {
        vipDialog?.takeIf { it.isShowing }?.dismiss()
        // The experience option runs a reward video and then activateExperience. The other option
        // opens the VIP page.
        vipDialog = DialogHelper.showOpenVipDialog(
            requireActivity(),
            onExperience = {
                getAdActivity().startRewardVideoAD({
                    activateExperience()
                })
            },
            onOpenVip = {
                mViewModel.openVipInfo(requireActivity())

            }
        )
    }


    private fun showFortyWeatherTipDialog() {
        // The dialog itself sets no "last_forty_time", so a dismissed dialog appears again on the
        // next tap the same day.
        fortyWeatherTipDialog = DialogHelper.showCommonDialog(
            requireActivity(),
            des = "观看完整视频，播放完成，就可以免费查看40日天气预报（当日有效）",
            rightString = "观看视频",
            onOK = { dialog ->
                dialog.dismiss()
                MobclickAgent.onEvent(Utils.getApp(),"see_forty_reward")
                getAdActivity().startRewardVideoAD({
                    // Stores today's date after the full video, so taps later the same day open
                    // the forecast directly.
                    CacheUtil.updateSharedPreferences(
                        "last_forty_time",
                        DateHelper.getToday()
                    )
                    mViewModel.openFortyWeather(requireActivity())
                })

            }
        )
    }

    private fun showGetGoldDialog(data: ReceiveGoldData) {
        // A successful doubling shows a new success dialog with the doubled result, and this field
        // then points to that newer dialog.
        getGoldDialog = DialogHelper.showSuccessDialog(
            getAdActivity(),
            data,
            "查看生活指数",
            onRequestDouble = { dialog ->
                getAdActivity().startRewardVideoAD({
                    dialog.dismiss()
                    mViewModel.doublePoint(
                        data.doublePointSecret,
                        onSuccess = { receiveGoldData -> showGetGoldDialog(receiveGoldData) }
                    )
                })
            }
        )
    }

    /**
     * Called from outside this class. After the reward video it claims the doubled points, hides
     * the fl_sign container, posts DoubleSignEvent, which reloads the weather here, and shows the
     * reward.
     */
    fun onDoubleSign(doublePointSecret: String) {
        getAdActivity().startRewardVideoAD({
            if (doublePointSecret != "") {
                mViewModel.receiveDoubleSignPoint(doublePointSecret) { goldData ->
                    getAdActivity().findViewById<FrameLayout>(R.id.fl_sign).visibility = View.GONE
                    EventBus.getDefault().post(DoubleSignEvent())
                    showGetGoldDialog(goldData)
                }
            }
        })
    }

    private fun activateExperience() {
        // Payment members skip the trial entirely.
        if (LoginManager.isPaymentMember()) return
        // 激活成功，显示toast
        ToastUtil.showShort("您的体验会员已经开启")

        // 通过EventBus发送广告开关事件
        EventBus.getDefault().post(AdSwitchEvent(false))

        // 保存体验开始时间
        LoginManager.setMemberExperienceTime(System.currentTimeMillis())
        // The start time is stored before scheduling, because scheduleExperienceExpiry computes
        // the end from it.
        scheduleExperienceExpiry()
    }

    private fun scheduleExperienceExpiry() {
        if (LoginManager.isTemporaryMember()) {
            // The trial lasts 2 × 60 × 60 × 1000 = 7,200,000 ms, two hours. Example: a trial
            // started 30 minutes ago leaves 5,400,000 ms, while one started three hours ago gives
            // a negative value and nothing is posted.
            val experienceEndTime = LoginManager.getMemberExperienceTime() + 2 * 60 * 60 * 1000
            val remainingTime = experienceEndTime - System.currentTimeMillis()

            if (remainingTime > 0) {
                mDataBinding.homeRoot.postDelayed({
                    onExperienceExpired()
                }, remainingTime)
            }
        }
    }

    private fun onExperienceExpired() {
        ToastUtil.showShort("您的会员体验已经到期")

        // Resetting the time to 0 lets the membership button offer a new trial. The
        // AdSwitchEvent(true) that follows restores the ads and offers the VIP dialog.
        LoginManager.setMemberExperienceTime(0L)

        // 通过EventBus发送广告开关事件
        EventBus.getDefault().post(AdSwitchEvent(true))
    }

    private fun stopAudioAnimation() {
        audioAnimationView =
            view?.findViewById<LottieAnimationView>(R.id.ivAudio)
        // Shared by the end-of-playback task. It resets the icon and clears loading, so the next
        // toggle starts playback again.
        audioAnimationView?.cancelAnimation()
        audioAnimationView?.progress = 3f
        mViewModel.loading.value = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the loading dialog and every tracked dialog, then frees the ads, the sound pool
        // and any pending playback callback.
        LoadingUtils.closeDialog()

        agreementDialog?.dismiss()
        locationDialog?.dismiss()
        spareDialog?.dismiss()
        vipDialog?.dismiss()
        fortyWeatherTipDialog?.dismiss()
        getGoldDialog?.dismiss()
        openNotificationDialog?.dismiss()

        weatherAdapter.releaseAds()
        soundPool?.release()
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Bound to the dialog type given to showLocationFailDialog. Being an inner class, it calls
     * this fragment's methods.
     */
    inner class LocationDialogListener(private val type: Int) :
        DialogHelper.OnDialogClickListener {

        /**
         * type 1 opens GPS settings, 2 opens this app's settings, and 3 retries the permission
         * check outside agreement mode.
         */
        override fun onLeftClick() {
            when (type) {
                1 -> LocationUtil.openGpsSettings(requireActivity())
                2 -> AppUtil.toSelfSettingActivity(requireActivity())
                3 -> checkLocationPermission(false)
            }
        }

        override fun onRightClick() {
            // The right button offers the notification-permission dialog whatever the type is.
            showOpenNotificationDialog()
        }

    }
}
