/*
 * Shows the weather for one place in a pull-to-refresh RecyclerView of fixed rows and can read a
 * spoken forecast aloud. loadData takes the address from the arguments and asks the view model for
 * data. The weatherLiveData observer stores the result, updates the adapter and header and posts
 * events. toggleAudio builds a forecast sentence from that stored data and asks the view model to
 * convert it. The audioText observer writes the returned Base64 audio to a file, and startAudio
 * plays it over background music. mViewModel.loading is the shared playing flag that toggleAudio,
 * the timeout task and stopAudioAnimation all read or reset. A daily task armed by onTaskFinished
 * is completed from the scroll listener.
 */
package com.jallenia.weather.ui.weather.fragment

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.airbnb.lottie.LottieAnimationView
import com.jallenia.ad.SQAdManager
import com.jallenia.base.data.bean.HomeWeatherItemData
import com.jallenia.base.data.bean.MyAddressBean
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.bean.TaskCenterData
import com.jallenia.base.data.bean.WeatherHomeBean
import com.jallenia.base.manager.LoginManager
import com.jallenia.base.util.CacheUtil
import com.jallenia.base.util.FileUtil
import com.jallenia.base.util.LoadingUtils
import com.jallenia.base.util.LogUtil
import com.jallenia.base.util.MMKVUtil
import com.jallenia.base.util.ToastUtil
import com.jallenia.base.util.UserTimeUtil
import com.jallenia.base.util.Utils
import com.jallenia.lucky.R
import com.jallenia.weather.event.LoadWeatherSuccessEvent
import com.jallenia.weather.manager.LocalPlaceManager
import com.jallenia.weather.ui.weather.adapter.HomeWeatherAdapter
import com.jallenia.weather.ui.weather.viewmodel.NewWeatherViewModel
import com.jallenia.weather.util.DialogHelper
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import java.io.File
import java.io.FileOutputStream
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdSwitchEvent
import unnamed.BaseVmDbFragment
import unnamed.ClickTracker
import unnamed.DateHelper
import unnamed.DoubleSignEvent
import unnamed.FragmentNewWeatherBinding
import unnamed.WeatherDataEvent
import unnamed.WeatherTextHelper
import unnamed.getAdBridge
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.gyf.immersionbar.ImmersionBar
import android.util.Base64

class NewWeatherFragment : BaseVmDbFragment<NewWeatherViewModel, FragmentNewWeatherBinding>() {
    companion object {
        /**
         * The address is kept in the arguments under the "address" key; loadData reads it back and
         * setAddress overwrites it.
         */
        fun newInstance(address: MyAddressBean.ItemAddressBean): NewWeatherFragment {
            val fragment = NewWeatherFragment()
            val bundle = Bundle().apply {
                putSerializable("address", address)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private var soundPool: SoundPool? = null
    private var audioIcon: LottieAnimationView? = null
    /**
     * Set only by the weatherLiveData observer, so it must have been filled before toggleAudio
     * runs, or reading it throws.
     */
    private lateinit var weatherHomeBean: WeatherHomeBean
    /**
     * Stream ids from the last play of the background music and the speech, kept so toggleAudio
     * can stop both.
     */
    private var firstStreamId: Int? = null
    private var secondStreamId: Int? = null
    private var address: MyAddressBean.ItemAddressBean? = null

    /**
     * Runs on the main looper; it holds the pending audioTimeoutTask, and toggleAudio clears every
     * callback on it.
     */
    private val handler = Handler(Looper.getMainLooper())

    @SuppressLint("Range")
    private val audioTimeoutTask = Runnable {
        stopAudioAnimation()
    }

    fun toggleAudio() {
        MMKVUtil.save("isClickWeatherAudio", "1")

        // loading doubles as the playing flag: true means audio is loading or playing, and a null
        // value counts as false.
        val currentLoading = mViewModel.loading.value ?: false
        if (currentLoading) {
            mViewModel.loading.value = false
            this.firstStreamId?.let { soundPool?.stop(it) }
            this.secondStreamId?.let { soundPool?.stop(it) }
            // Drops the pending timeout so it cannot later cut short a playback started
            // afterwards.
            handler.removeCallbacksAndMessages(null)
            audioIcon = view?.findViewById(R.id.ivAudio)
            audioIcon?.cancelAnimation()
            audioIcon?.progress = 1f
        } else {
            mViewModel.loading.value = true
            val list = weatherHomeBean.weatherDailyList
            val realtimeBean = weatherHomeBean.realtimeData
            // Index 1 is read as today and index 2 as tomorrow, so at least three entries are
            // needed; with fewer, the flag is already true and nothing plays.
            if (list.size > 2) {
                val nowWeather = list[1]
                val tomorrowWeather = list[2]
                // Equal bounds give one value, e.g. 20 and 20 give "20度"; otherwise both are
                // joined, e.g. 18 and 25 give "18到25度".
                val nowTemperature =
                    if (nowWeather.minTemperature == nowWeather.maxTemperature) {
                        "${nowWeather.maxTemperature}度"
                    } else {
                        "${nowWeather.minTemperature}到${nowWeather.maxTemperature}度"
                    }
                val tomorrowTemperature =
                    if (tomorrowWeather.minTemperature == tomorrowWeather.maxTemperature) {
                        "${tomorrowWeather.maxTemperature}度"
                    } else {
                        "${tomorrowWeather.minTemperature}到${tomorrowWeather.maxTemperature}度"
                    }

                val tomorrowMorningSkyconText =
                    WeatherTextHelper.getSkyconNumName(tomorrowWeather.morningSkyconNum)
                val tomorrowAfternoonSkyconText =
                    WeatherTextHelper.getSkyconNumName(tomorrowWeather.afternoonSkyconNum)

                // A sky that is the same morning and afternoon is named once; otherwise the two
                // names are joined with 转.
                val tomorrowSkyconText = if (tomorrowMorningSkyconText == tomorrowAfternoonSkyconText) {
                    tomorrowMorningSkyconText
                } else {
                    "$tomorrowMorningSkyconText" + "转" + tomorrowAfternoonSkyconText
                }

                val forecastText = "鸿运天气预报，为您播报，今天天气${
                    WeatherTextHelper.getSkyconName(realtimeBean.skycon)
                }，温度${nowTemperature}，空气质量${
                    WeatherTextHelper.getAqiName(nowWeather.airQuality)
                }，明天天气，${tomorrowSkyconText}，温度${tomorrowTemperature}，空气质量${
                    WeatherTextHelper.getAqiName(tomorrowWeather.airQuality)
                }"

                // Unchanged text means the file at audioPath already holds this speech, so it is
                // replayed without another conversion request.
                if (mViewModel.currentText == forecastText) {
                    startAudio()
                } else {
                    mViewModel.currentText = forecastText
                    // This dialog is closed by the SoundPool load listener in startAudio.
                    LoadingUtils.showAudioLoadingDialog(requireContext())
                    mViewModel.text2audio(forecastText)
                }
            }
        }
    }

    fun resetAdapter() {
        adapter?.refreshAdIfStale()
    }

    private val audioPath: String =
        Utils.getApp().getExternalFilesDir("/Download/")?.path + "/audio/weatherforecast.mp3"

    private var adapter: HomeWeatherAdapter? = null
    /**
     * Each item carries only its position; the adapter decides what a row shows from it.
     */
    private val items = ArrayList<HomeWeatherItemData>()

    private var tipDialog: Dialog? = null
    private var goldDialog: Dialog? = null
    private var lifeIndexDialog: Dialog? = null

    override fun initView() {
        ImmersionBar.with(this).titleBar(mDataBinding.statusbarHeightView).init()

        mDataBinding.swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary)
        // The spinner stays on until the first weatherLiveData emission turns it off.
        mDataBinding.swipeRefreshLayout.isRefreshing = true

        setupAdapter()
        initListener()

        // Without ads these two entry views are hidden as well as the ad rows dropped in
        // setupAdapter.
        if (!SQAdManager.isShowAd()) {
            mDataBinding.llAiChat.visibility = View.GONE
            mDataBinding.clDeductiveTicket.visibility = View.GONE
        }
    }

    private fun initListener() {
        adapter?.setDrawLotsListener(object : HomeWeatherAdapter.DrawLotsListener {
            override fun onDrawLots() {
                // The activity is started by class name only after the reward video reports a
                // reward, with signOffDelay set to true.
                getAdActivity().startRewardVideoAD(onReward = {
                    val intent = Intent().setClassName(requireActivity(), "com.jallenia.weather.ui.calendar.activity.SmartLotActivity").apply {
                        putExtra("signOffDelay", true)
                    }
                    startActivity(intent)
                })
            }
        })
        mDataBinding.swipeRefreshLayout.setOnRefreshListener {
            // Needs an address, or the !! throws. The spinner is forced off after 3000 ms even if
            // no data has arrived by then.
            mViewModel.initData(getAddress()!!, refresh = true)
            getAdBridge().startInterstitial(requireActivity())
            mDataBinding.swipeRefreshLayout.postDelayed({
                mDataBinding.swipeRefreshLayout.isRefreshing = false
            }, 1000 * 3)
        }

        mDataBinding.ivBgTop.setOnClickListener {
            ClickTracker.track(it)
            mViewModel.gotoWeatherDetail(requireActivity())
        }
        // 编辑城市
        mDataBinding.tvEditCity.setOnClickListener {
            ClickTracker.track(it)
            val intent = Intent().setClassName(requireActivity(), "com.jallenia.weather.ui.city.activity.EditCityActivity")
            startActivity(intent)
            requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

        mDataBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // RecyclerView 的滚动状态发生变化时调用
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 当RecyclerView停止滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取RecyclerView的LayoutManager
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // 获取最后一个可见项的位置
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                    // Checked only when scrolling stops with row 5 or later visible. A task armed
                    // by onTaskFinished is completed as stored; otherwise it is completed only for
                    // earn users, after its type is set to 5.
                    if (lastVisibleItemPosition >= 5 && mViewModel.dayTaskEnabled) {
                        if (mViewModel.forceRefresh) {
                            mViewModel.completeDayTask(mViewModel.dayTask) {
                                showGetGoldDialog(it)
                            }
                        } else if (UserTimeUtil.isEarnUser()) {
                            mViewModel.dayTask.type = 5
                            mViewModel.completeDayTask(mViewModel.dayTask) {
                                showGetGoldDialog(it)
                            }
                        }
                    }
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_weather
    }

    override fun regEvent(): Boolean = true

    override fun loadData() {
        // The address must have been supplied through newInstance or setAddress, since the next
        // line asserts it is non-null.
        address = arguments?.get("address") as MyAddressBean.ItemAddressBean?
        mViewModel.initData(address!!)

        checkMemberExperience()
    }

    private val gson: Gson by lazy {
        Gson()
    }

    override fun initDataObserver() {
        // Each emission ends the refresh spinner, replaces weatherHomeBean and shares the data
        // through LocalPlaceManager and EventBus.
        mViewModel.weatherLiveData.observe(this) { totalData ->
            mDataBinding.swipeRefreshLayout.isRefreshing = false

            weatherHomeBean = totalData.weatherHomeBean
            WeatherTextHelper.showSkyconAnimation(
                mDataBinding.ivBgTop, mDataBinding.ivBgTopImg, weatherHomeBean.realtimeData.skycon
            )

            // 天气信息
            LocalPlaceManager.apply {
                addressBean = totalData.selectPlace
                realTimeBean = weatherHomeBean.realtimeData
            }
            // Index 1 is today's entry, so the event is posted only when that entry exists.
            if (weatherHomeBean.weatherDailyList.size > 1) {
                EventBus.getDefault()
                    .post(WeatherDataEvent(weatherHomeBean.realtimeData, weatherHomeBean.weatherDailyList[1]))
            }

            getAddress()?.let {
                EventBus.getDefault().post(LoadWeatherSuccessEvent(it.areaId))
            }

            adapter?.let { adapter ->
                adapter.setWeatherTotalData(totalData)
                // With ads off every row is rebound. With ads on, the rows at 0, 2, 3, 5 and 6 are
                // rebound and rows 1, 4 and 7, which setupAdapter keeps for ads, are left alone.
                if (!SQAdManager.isShowAd()) {
                    adapter.notifyDataSetChanged()
                } else {
                    // 刷新广告
                    adapter.apply {
                        notifyItemChanged(0)
                        notifyItemChanged(2)
                        notifyItemChanged(3)
                        notifyItemChanged(5)
                        notifyItemChanged(6)
                    }
                }
            }

            // 地址切换位置
            if (totalData.selectPlace.areaId > 0) mDataBinding.tvCity.text =
                totalData.selectPlace.areaName else mDataBinding.tvCity.text = "请手动选择城市"
        }
        mViewModel.audioText.observe(this) {
            // Receives the converted speech as Base64; the icon starts looping, the decoded bytes
            // replace the file at audioPath and then startAudio plays it.
            audioIcon = view?.findViewById(R.id.ivAudio)
            audioIcon?.apply {
                cancelAnimation()
                setAnimation("json/weather_play_icon.json")
                repeatCount = ValueAnimator.INFINITE
                playAnimation()
            }


            var fos: FileOutputStream? = null
            // If the file cannot be created the stream stays null, the write is skipped and
            // startAudio plays whatever file already exists, if any.
            if (FileUtil.createOrExistsFile(this.audioPath)) {
                fos = FileOutputStream(this.audioPath)
            } else {
                LogUtil.e("create " + this.audioPath + " failed!")
            }
            val bytes = Base64.decode(it, Base64.DEFAULT)
            fos?.write(bytes)
            fos?.close()

            startAudio()
        }
    }

    fun startAudio() {
        audioIcon = view?.findViewById(R.id.ivAudio)
        audioIcon?.apply {
            cancelAnimation()
            setAnimation("json/weather_play_icon.json")
            repeatCount = ValueAnimator.INFINITE
            playAnimation()
        }

        // A new pool is built on every play, after the previous one is released. Two streams cover
        // the background music and the speech.
        soundPool?.release()
        soundPool = SoundPool.Builder().setMaxStreams(2).build() // maxStreams 可以播放的最大数量
        // SoundPool loads both samples asynchronously; the ids returned here are played later from
        // the load listener.
        val bgMusic = soundPool?.load(requireContext(), R.raw.weatherbeijingmusic, 1)
        val textMusic = soundPool?.load(audioPath, 1)

        if (!File(audioPath).exists()) return

        // A throwaway MediaPlayer is used only to read the speech length in milliseconds for the
        // timeout.
        val mediaPlayerTmp = MediaPlayer()
        mediaPlayerTmp.setDataSource(audioPath)
        mediaPlayerTmp.prepare()
        val duration = mediaPlayerTmp.duration.toLong()
        mediaPlayerTmp.release()

        // The counter is captured by the listener, so playback starts only on the second
        // successful load; any failed load shows a toast instead. Every completion closes the
        // loading dialog.
        var audioSuccessLoadCount: Int = 0 // 初始化为0
        soundPool?.setOnLoadCompleteListener { soundPool, sampleId, status ->
            LoadingUtils.closeDialog()
            if (status == 0) {
                audioSuccessLoadCount++
                if (audioSuccessLoadCount == 2) {
                    bgMusic?.let {
                        // The music plays at 0.6 volume and the speech at full volume, both once
                        // (loop 0) at normal rate.
                        this.firstStreamId = soundPool.play(bgMusic, 0.6f, 0.6f, 1, 0, 1f)
                    }

                    textMusic?.let {
                        this.secondStreamId = soundPool.play(textMusic, 1f, 1f, 1, 0, 1f)
                        // For example, a 12000 ms speech stops the icon and clears the flag 12000
                        // ms after playback starts.
                        handler.postDelayed(audioTimeoutTask, duration)
                    }
                }
            } else {
                ToastUtil.showShort("播放失败，请重试")
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Only after a restore from saved state is the audio loading dialog closed.
        if (savedInstanceState != null) {
            LoadingUtils.closeDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending timeout so it does not run after the fragment is destroyed.
        handler.removeCallbacks(audioTimeoutTask)
    }

    private fun stopAudioAnimation() {
        audioIcon = view?.findViewById(R.id.ivAudio)
        audioIcon?.cancelAnimation()
        audioIcon?.progress = 3f
        // Clearing the flag makes the next toggleAudio start playback again instead of stopping.
        mViewModel.loading.value = false
    }

    // 40日天气
    fun showFortyWeatherTipDialog() {
        // After the reward, today's date is saved under last_forty_time; the row click in
        // setupAdapter compares against it, so one video unlocks the view for the rest of the day.
        tipDialog = DialogHelper.showCommonDialog(
            requireActivity(),
            des = "观看完整视频，播放完成，就可以免费查看40日天气预报（当日有效）",
            rightString = "观看视频", onOK = { dialog ->
                dialog.dismiss()
                MobclickAgent.onEvent(Utils.getApp(), "see_forty_reward")
                getAdActivity().startRewardVideoAD(onReward = {
                    CacheUtil.updateSharedPreferences(
                        "last_forty_time",
                        DateHelper.getToday()
                    )
                    mViewModel.gotoFortyWeather(requireActivity())
                })
            })
    }

    fun showGetGoldDialog(data: ReceiveGoldData) {
        // The button plays a reward video, then asks for the doubled points with the data's
        // secret; the result opens this dialog again, so doubling can be repeated.
        goldDialog = DialogHelper.showSuccessDialog(
            getAdActivity(), data, "查看生活指数", { dialog: Dialog ->
                getAdActivity().startRewardVideoAD(onReward = {
                    dialog.dismiss()
                    mViewModel.doublePoint(data.doublePointSecret) {
                        showGetGoldDialog(it)
                    }
                })
            }
        )
    }

    fun getAddress(): MyAddressBean.ItemAddressBean? {
        return address
    }

    /**
     * Updating the arguments too means a recreated fragment loads the new address; data is
     * reloaded now only if the view exists, and otherwise loadData will do it.
     */
    fun setAddress(address: MyAddressBean.ItemAddressBean) {
        this.address = address
        arguments?.putSerializable("address", address)
        if (view != null) mViewModel.initData(address)
    }

    /**
     * 监听广告开关
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdSwitchEvent(event: AdSwitchEvent) {
        // Shows or hides the adapter's ad rows to match the switch; checkMemberExperience posts
        // this event with true when a trial ends.
        if (event.isShowAd) {
            adapter?.showAdLayouts()
        } else {
            adapter?.hideAdLayouts()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doubleSignSuccessEvent(event: DoubleSignEvent) {
        // Hides a view that belongs to the host activity, not to this fragment.
        getAdActivity().findViewById<FrameLayout>(R.id.fl_sign).visibility=View.GONE
    }

    fun onTaskFinished(it: TaskCenterData.PointDailyTask) {
        // Arms the scroll check in initListener; since dayTaskEnabled is set just above, the
        // prompt dialog below is always shown.
        mViewModel.dayTaskEnabled = true
        mViewModel.forceRefresh = true
        mViewModel.dayTask = it
        if (mViewModel.dayTaskEnabled) {
            lifeIndexDialog =
                DialogHelper.showNoticeTaskDialog(requireActivity(), "上滑查看“生活指数”\n即可获得金币")
        }
    }

    fun checkMemberExperience() {
        if (LoginManager.isTemporaryMember()) {
            // The trial lasts two hours (7,200,000 ms) from the stored time. Example: started 30
            // minutes ago leaves 5,400,000 ms, so the expiry task is posted for then; if the time
            // has already passed, nothing is scheduled.
            val expireTime = LoginManager.getMemberExperienceTime() + 2 * 60 * 60 * 1000
            val currentTime = System.currentTimeMillis()
            val remainingTime = expireTime - currentTime

            if (remainingTime > 0) {
                mDataBinding.homeRoot.postDelayed({
                    ToastUtil.showShort("您的会员体验已经到期")
                    // Storing 0 marks the user as a non-member, and the event turns the ad layouts
                    // back on.
                    LoginManager.setMemberExperienceTime(0) // 设置为0表示非会员
                    EventBus.getDefault().post(AdSwitchEvent(true)) // 通知广告开关
                }, remainingTime)
            }
        }
    }

    private fun setupAdapter() {
        // Positions 0 to 7 are created; without ads 1, 4 and 7 are skipped, leaving five rows with
        // positions 0, 2, 3, 5 and 6.
        for (index in 0..7) {
            // 不显示广告时去掉广告位
            if (!SQAdManager.isShowAd() && index in listOf(1, 4, 7)) continue
            items.add(HomeWeatherItemData().apply {
                this.position = index
            })
        }

        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        layoutManager.isSmoothScrollbarEnabled = true
        mDataBinding.recyclerView.layoutManager = layoutManager
        adapter = HomeWeatherAdapter(childFragmentManager)
        adapter?.setList(items)
        mDataBinding.recyclerView.adapter = adapter

        val itemAnimator = mDataBinding.recyclerView.itemAnimator as SimpleItemAnimator
        // Change animations are turned off so the notifyItemChanged calls in the observer rebind
        // rows without a fade.
        itemAnimator.supportsChangeAnimations = false

        // 设置ViewCache
        mDataBinding.recyclerView.setItemViewCacheSize(20)
        mDataBinding.recyclerView.setHasFixedSize(true)

        adapter?.setOnItemClickListener { _, _, position ->
            when (adapter?.getItemViewType(position)) {
                // View type 4 is the forty-day row. Non-members with ads on see the tip dialog
                // unless today's date is already stored; everyone else opens the forecast
                // directly.
                4 -> {
                    // 40日天气
                    if (SQAdManager.isShowAd() && !LoginManager.isMember()) {
                        if (DateHelper
                                .getToday() != CacheUtil.getSharedPreferences("last_forty_time")
                        ) showFortyWeatherTipDialog()
                        else mViewModel.gotoFortyWeather(requireActivity())
                    } else mViewModel.gotoFortyWeather(requireActivity())
                }
            }
        }
        adapter?.setAudioClickListener(object : HomeWeatherAdapter.AudioClickListener {
            override fun onAudioClick() {
                // The adapter's audio button drives the same play and stop toggle as toggleAudio.
                toggleAudio()
            }
        })
    }
}
