/*
 * Binds the home weather screen's list rows by routing each item's itemType (0 to 6) to one bind
 * method: the current-weather card, an ad slot, the hourly strip, the fifteen-day list, the
 * forty-day trend, the life-index and almanac card, or the news fragment. Every bind reads the
 * shared weatherData snapshot at bind time, so setWeatherData must run before rows are bound for
 * new data to appear, and a null snapshot skips the data parts of each row. Ad rows with
 * item.position 1, 4 or 7 record their container in topAdLayout, midAdLayout or bottomAdLayout.
 * The loaders started by refreshAds put each loaded ad into whichever container is recorded when
 * their callback fires, and keep the view so a later bind can move it into a fresh container.
 * Click handlers either cast context to MainActivity and call its navigation methods, or start
 * detail activities with the selected place's name, id and coordinates.
 */
package unnamed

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
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.ad.listener.FeedAdListener
import com.jallenia.base.constants.Constants
import com.jallenia.base.data.bean.HomeWeatherItemData
import com.jallenia.base.data.bean.HomeWeatherTotalData
import com.jallenia.base.data.bean.LifeInfoBean
import com.jallenia.base.util.CacheUtil
import com.jallenia.base.util.LogUtil
import com.jallenia.base.util.MMKVUtil
import com.jallenia.base.util.TimeUtil
import com.jallenia.base.util.ToastUtil
import com.jallenia.base.util.Utils
import com.jallenia.base.util.ViewUtil
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.ui.earn.activity.PrizeDetailActivity
import com.jallenia.weather.ui.earn.activity.RemoveRedActivity
import com.jallenia.weather.ui.main.MainActivity
import com.jallenia.weather.ui.other.activity.AdVideoActivity
import com.jallenia.weather.ui.tool.activity.NewFeedBackActivity
import com.jallenia.weather.ui.weatherdetail.activity.AirQualityActivity
import com.jallenia.weather.ui.weatherdetail.activity.LifeDetailActivity
import com.jallenia.weather.ui.weatherdetail.activity.WeatherDetailActivity
import com.jallenia.weather.ui.weatherdetail.activity.WeatherWarningActivity
import com.jallenia.weather.ui.web.WebViewActivity
import com.umeng.analytics.MobclickAgent

/**
 * Holds one weatherData snapshot and builds a new nested adapter on each bind of the hourly,
 * fifteen-day and life rows, so those child lists show the snapshot present at that bind;
 * childFragmentManager is used only by bindNews.
 */
class HomeWeatherAdapter(private val childFragmentManager: FragmentManager) : oi<HomeWeatherItemData, BaseViewHolder>(null) {

    /**
     * Read by the bind methods when they run and by click handlers when they fire, not when the
     * listener was set, so a later setWeatherData changes what an already wired click opens.
     */
    private var weatherData: HomeWeatherTotalData? = null
    /**
     * Replaced by a new instance on each bind of the hourly row, so nothing carries over from one
     * bind to the next.
     */
    private var hourlyWeatherAdapter: HourlyWeatherAdapter? = null
    /**
     * Both fifteen-day adapters are rebuilt on every bind of that row; the observer on
     * modeLiveData decides which one is attached to the RecyclerView.
     */
    private var fifteenDayAdapterForm: FifteenDayFormAdapter? = null
    private var fifteenDayAdapterLine: FifteenDayLineAdapter? = null

    private var lifeAdapter: LifeIndexAdapter? = null
    /**
     * Mode source of the fifteen-day row from the latest bind: true shows the horizontal line
     * adapter, false the vertical form adapter; it is kept so the next bind can remove its
     * observers first.
     */
    private var modeLiveData: MutableLiveData<Boolean>? = null

    /**
     * Set after the first bindNews call and never reset, so the news fragment is added at most
     * once per adapter instance.
     */
    private var newsAdded = false

    /**
     * Containers of the ad rows bound most recently for positions 1, 4 and 7; a loader writes into
     * the container set at callback time, and a null container skips the write.
     */
    var topAdLayout: LinearLayout? = null
        private set
    var midAdLayout: LinearLayout? = null
        private set
    var bottomAdLayout: LinearLayout? = null
        private set
    /**
     * Last loaded ad view for each slot, kept so a rebind of that slot's row can move the same
     * view into its new container without loading again.
     */
    var topAdView: View? = null
    var midAdView: View? = null
    var bottomAdView: View? = null
    /**
     * elapsedRealtime mark that refreshAds compares against; starting at 0, the first refreshAds
     * loads as soon as the device has been up for at least 30 seconds.
     */
    var lastLoadTime = 0L

    /**
     * Invoked by the draw-lots click on the top card; the adapter does nothing else for that
     * click.
     */
    interface DrawLotsListener {
        fun onDrawLots()
    }

    /**
     * Invoked by the weather-audio button on the top card, whose click is wired only when the
     * daily list has more than two entries.
     */
    interface ActionListener {
        fun onAction()
    }

    private var drawLotsListener: DrawLotsListener? = null
    private var listener: ActionListener? = null

    /**
     * The numbers paired with layouts here are the same itemType values that i switches on.
     */
    init {
        U(0, R.layout.item_weather_top)
        U(1, R.layout.item_tools_ad)
        U(2, R.layout.item_weather_time_weather)
        U(3, R.layout.item_weather_fifteen_weather)
        U(4, R.layout.item_weather_forty_weather)
        U(5, R.layout.item_weather_life)
        U(6, R.layout.item_weather_news)
    }

    /**
     * Any itemType outside 0 to 6 binds nothing, so the holder keeps whatever its layout or an
     * earlier bind left in it.
     */
    override fun i(helper: BaseViewHolder, item: HomeWeatherItemData) {
        when (item.itemType) {
            0 -> bindTopCard(helper)
            1 -> bindAdPosition(helper, item)
            2 -> bindHourly(helper)
            3 -> bindWeatherForm(helper)
            4 -> bindFortyDayTrend(helper)
            5 -> bindLifeCard(helper)
            6 -> bindNews(helper)
        }
    }

    /**
     * For positions 1, 4 and 7 this holder's container becomes the slot's target, and an ad view
     * already loaded for that slot is moved in and shown; other positions only clear stale
     * references. With no ad loaded yet, the container is left unchanged until a loader callback
     * fills it.
     */
    private fun bindAdPosition(helper: BaseViewHolder, item: HomeWeatherItemData) {
        val position = item.position.toString()

        val adLayout = helper.getView<LinearLayout>(R.id.ll_ad_content)
        // A recycled holder leaves its earlier slot, so that slot's load does not fill this layout.
        if (topAdLayout === adLayout) topAdLayout = null
        if (midAdLayout === adLayout) midAdLayout = null
        if (bottomAdLayout === adLayout) bottomAdLayout = null

        when (item.position) {
            1 -> {
                topAdLayout = adLayout
                // removeAllViews drops the container's earlier child, and the ad goes through
                // removeFromParent before addView, since ViewGroup.addView throws for a view that
                // still has a parent.
                topAdView?.let { ad ->
                    adLayout.removeAllViews()
                    ViewUtil.removeFromParent(ad)
                    adLayout.addView(ad)
                    ViewUtil.show(adLayout)
                }
            }
            4 -> {
                midAdLayout = adLayout
                midAdView?.let { ad ->
                    adLayout.removeAllViews()
                    ViewUtil.removeFromParent(ad)
                    adLayout.addView(ad)
                    ViewUtil.show(adLayout)
                }
            }
            7 -> {
                bottomAdLayout = adLayout
                bottomAdView?.let {  ad ->
                    adLayout.removeAllViews()
                    ViewUtil.removeFromParent(ad)
                    adLayout.addView(ad)
                    ViewUtil.show(adLayout)
                }
            }
        }
    }

    /**
     * Builds fresh line and form adapters, wires both tab buttons to a new mode LiveData, and
     * observes it so each mode change swaps the layout manager and adapter on the single
     * RecyclerView recycle_line_weather.
     */
    private fun bindWeatherForm(helper: BaseViewHolder) {
        helper.getView<TextView>(R.id.rl_to_detail).setOnClickListener { view ->
            ClickTracker.trackViewOnClick(view)
            EventReporter.onEvent("fifteen_weather_life_index")
            (context as MainActivity).toFifteenDayWeather()
        }
        // Without weatherHomeBean, only the rl_to_detail click is set in this bind.
        weatherData?.weatherHomeBean?.let { bean ->
            // The previous bind's mode LiveData drops its observer, so only this holder's stays.
            modeLiveData?.removeObservers(context as LifecycleOwner)
            val modeLive = MutableLiveData<Boolean>().also { modeLiveData = it }
            helper.getView<TextView>(R.id.tv_select_form).isSelected = true
            helper.getView<TextView>(R.id.tv_select_line).isSelected = false
            // Both adapters open the fifteen-day screen on any item click, whatever the position.
            fifteenDayAdapterLine = FifteenDayLineAdapter(ArrayList()).apply {
                S { adapter, view, position ->
                    EventReporter.onEvent("tab_fifteen_weather_click")
                    (this@HomeWeatherAdapter.context as MainActivity).toFifteenDayWeather()
                }
            }
            fifteenDayAdapterForm = FifteenDayFormAdapter(ArrayList()).apply {
                S { adapter, view, position ->
                    EventReporter.onEvent("tab_fifteen_weather_click")
                    (this@HomeWeatherAdapter.context as MainActivity).toFifteenDayWeather()
                }
            }
            // The observer uses the bean captured at this bind, so a later setWeatherData reaches
            // it only after the row is rebound. Each switch creates a new layout manager,
            // horizontal for the line adapter and vertical for the form adapter, both prefetching
            // 7 items.
            modeLive.observe(context as LifecycleOwner) { isLinear ->
                if (isLinear) {
                    helper.getView<RecyclerView>(R.id.recycle_line_weather).apply {
                        layoutManager = LinearLayoutManager(helper.itemView.context, LinearLayoutManager.HORIZONTAL, false).apply {
                            initialPrefetchItemCount = 7
                        }
                    }
                    helper.getView<RecyclerView>(R.id.recycle_line_weather).adapter = fifteenDayAdapterLine
                    // The four bounds from bean are copied onto the line adapter before its list
                    // is set.
                    fifteenDayAdapterLine?.maxTop = bean.maxTop
                    fifteenDayAdapterLine?.minTop = bean.minTop
                    fifteenDayAdapterLine?.maxBottom = bean.maxBottom
                    fifteenDayAdapterLine?.minBottom = bean.minBottom
                    fifteenDayAdapterLine?.O(bean.weatherDailyList)
                    fifteenDayAdapterLine?.notifyItemInserted(0)
                } else {
                    helper.getView<RecyclerView>(R.id.recycle_line_weather).apply {
                        layoutManager = LinearLayoutManager(helper.itemView.context, LinearLayoutManager.VERTICAL, false).apply {
                            initialPrefetchItemCount = 7
                        }
                    }
                    helper.getView<RecyclerView>(R.id.recycle_line_weather).adapter = fifteenDayAdapterForm
                    fifteenDayAdapterForm?.O(bean.weatherDailyList)
                    fifteenDayAdapterForm?.notifyItemInserted(0)
                }
            }
            // The isSelected checks make a repeat tap on the active tab a no-op for the mode; only
            // a real switch flips both tabs and posts the new value, which runs the observer
            // above.
            helper.getView<TextView>(R.id.tv_select_line).setOnClickListener {
                ClickTracker.trackViewOnClick(it)
                if (!helper.getView<TextView>(R.id.tv_select_line).isSelected) {
                    helper.getView<TextView>(R.id.tv_select_line).isSelected = true
                    helper.getView<TextView>(R.id.tv_select_form).isSelected = false
                    modeLive.value = true
                }
            }
            helper.getView<TextView>(R.id.tv_select_form).setOnClickListener {
                ClickTracker.trackViewOnClick(it)
                if (!helper.getView<TextView>(R.id.tv_select_form).isSelected) {
                    helper.getView<TextView>(R.id.tv_select_line).isSelected = false
                    helper.getView<TextView>(R.id.tv_select_form).isSelected = true
                    modeLive.value = false
                }
            }
            //默认显示列表
            modeLive.value = false
            // tv_select_form is already selected a few lines up, so this click only reaches the
            // tracker and changes no mode; the form view comes from the false value set just
            // before.
            helper.getView<TextView>(R.id.tv_select_form).performClick()
        }
    }

    /**
     * The temperature line depends on which of dropTempDay and upTempDay are zero. Both zero shows
     * the average temperature; 3 and 5 show "3天降温/5天升温"; a single non-zero count shows only its
     * part, such as "3天降温". A rainDay of 0 shows the no-rain text, otherwise the rain-day count.
     * Without fortyDayTrendBean neither text is set.
     */
    private fun bindFortyDayTrend(helper: BaseViewHolder) {
        weatherData?.fortyDayTrendBean?.let { trend ->
            if (trend.dropTempDay == 0 && trend.upTempDay == 0) {
                helper.setText(R.id.tv_temperature_trend, "平均温度${trend.avgTemp}")
            } else if (trend.dropTempDay != 0 && trend.upTempDay != 0) {
                helper.setText(R.id.tv_temperature_trend, "${trend.dropTempDay}天降温/${trend.upTempDay}天升温")
            } else if (trend.dropTempDay != 0 && trend.upTempDay == 0) {
                helper.setText(R.id.tv_temperature_trend, "${trend.dropTempDay}天降温")
            } else if (trend.upTempDay != 0 && trend.dropTempDay == 0) {
                helper.setText(R.id.tv_temperature_trend, "${trend.upTempDay}天升温")
            }
            if (trend.rainDay == 0)
                helper.setText(R.id.tv_rain_trend, "无雨雪天")
            else
                helper.setText(R.id.tv_rain_trend, "${trend.rainDay}天降雨")
        }
    }

    fun setDrawLotsListener(drawLotsListener: DrawLotsListener) {
        this.drawLotsListener = drawLotsListener
    }

    fun setActionListener(listener: ActionListener) {
        this.listener = listener
    }

    /**
     * Only stores the snapshot; rows show it after they are bound again, which this method does
     * not trigger.
     */
    fun setWeatherData(data: HomeWeatherTotalData?) {
        weatherData = data
    }

    /**
     * Wires the calendar and lunar entries, fills the almanac box from lunarDate, and builds a
     * 4-column grid from realtimeData.lifeList. That list is padded and trimmed in place, so the
     * changes persist in the shared snapshot and are visible to later binds and clicks.
     */
    private fun bindLifeCard(helper: BaseViewHolder) {
        helper.getView<View>(R.id.ll_life_calendar).setOnClickListener { view ->
            ClickTracker.trackViewOnClick(view)
            weatherData?.lunarDate?.let { mLunarDate ->
                (context as MainActivity).toCalendar(
                    mLunarDate.year,
                    mLunarDate.month,
                    mLunarDate.day
                )
            }
        }
        // In full-feature mode the lunar entry opens the lunar calendar; otherwise it opens the
        // same dated calendar as ll_life_calendar and does nothing when lunarDate is null.
        if(FeatureSwitch.instance.isFullFeature()){
            helper.getView<View>(R.id.ll_life_lunar).setOnClickListener { view ->
                ClickTracker.trackViewOnClick(view)
                (context as MainActivity).toLunarCalendar()
            }
        }else{
            helper.getView<View>(R.id.ll_life_lunar).setOnClickListener { view ->
                ClickTracker.trackViewOnClick(view)
                weatherData?.lunarDate?.let { mLunarDate ->
                    (context as MainActivity).toCalendar(
                        mLunarDate.year,
                        mLunarDate.month,
                        mLunarDate.day
                    )
                }
            }
        }
        weatherData?.weatherHomeBean?.let { weatherHomeBean ->
            val realtimeData = weatherHomeBean.realtimeData
            // The grid needs only realtimeData, while the almanac box also needs lunarDate; a null
            // lunarDate skips the box and still builds the grid.
            realtimeData?.let {
                weatherData?.let { totalData ->
                    totalData.lunarDate?.let {
                        mLunarDate ->
                        LunarDateHolder.update(mLunarDate)
                        //日历
                        val root = helper.getView<View>(R.id.life_info)
                        // For month 3 and day 8 the date reads "3月8日"; the lunar line joins
                        // lunarMonth and lunarDay with no separator.
                        val tvDate = root.findViewById<TextView>(R.id.tv_date)
                        tvDate.text =
                            mLunarDate.month.toString() + "月" + mLunarDate.day + "日"
                        val lunarDate = root.findViewById<TextView>(R.id.tv_date_lunar)
                        lunarDate.text = mLunarDate.lunarMonth.toString() + mLunarDate.lunarDay
                        val tvYi = root.findViewById<TextView>(R.id.tv_yi)
                        tvYi.text = AlmanacFormatter.format(mLunarDate.yi)
                        val tvJi = root.findViewById<TextView>(R.id.tv_ji)
                        tvJi.text = AlmanacFormatter.format(mLunarDate.ji)
                    }
                }
                //生活
                lifeAdapter = LifeIndexAdapter(ArrayList())
                // A new adapter and a new 4-column GridLayoutManager are set on every bind.
                helper.getView<View>(R.id.life_info)
                    .findViewById<RecyclerView>(R.id.recycle_life)
                    .apply {
                        layoutManager = GridLayoutManager(helper.itemView.context, 4)
                        // The click handler reads lifeList from weatherData at click time and
                        // indexes it by the clicked position, so grid order and list order must
                        // match. Web entries log their Umeng event when umengKey is set and then
                        // open WebViewActivity with webUrl. Other entries need a non-empty brief,
                        // or they only toast "暂无数据"; with a brief they open the detail screen
                        // keyed by umengKey.
                        lifeAdapter?.S { adapter, view, position ->
                                val lifeList = weatherData?.weatherHomeBean?.realtimeData?.lifeList
                                EventReporter.onEvent("home_life_index")
                                if (!lifeList.isNullOrEmpty()) {
                                    val info = lifeList[position]!!
                                    if (info.isWebPage) {
                                        if (!TextUtils.isEmpty(info.umengKey)) {
                                            MobclickAgent.onEvent(
                                                Utils.getApp(),
                                                info.umengKey
                                            )
                                        }
                                        val intent =
                                            Intent(this@HomeWeatherAdapter.context, WebViewActivity::class.java)
                                        intent.putExtra("url", info.webUrl)
                                        this@HomeWeatherAdapter.context.startActivity(intent)
                                    } else {
                                        if (TextUtils.isEmpty(info.brief)) {
                                            ToastUtil.showShort("暂无数据")
                                            return@S
                                        }
                                        openLifeDetail(info.umengKey)
                                    }
                                }
                            }
                        adapter = lifeAdapter
                        // placeholders when there is no life index data
                        if (realtimeData.lifeList.isEmpty()) {
                            // An empty list gets eight placeholders, which fill two rows of the
                            // 4-column grid.
                            for (w in 0 until 8) {
                                val info = LifeInfoBean()
                                info.isWebPage = false
                                realtimeData.lifeList.add(info)
                            }
                        }
                        //web (only while the list has none, so a rebind does not append again)
                        if (realtimeData.lifeList.none { it.isWebPage }) for (w in Constants.LIFE_WEB_URL.indices) {
                            val info = LifeInfoBean()
                            info.webUrl = Constants.LIFE_WEB_URL[w]
                            info.isWebPage = true
                            realtimeData.lifeList.add(info)
                        }
                        //umengKey
                        for (w in Constants.LIFE_UMENG_KEY.indices) {
                            // Keys are assigned by index to the first LIFE_UMENG_KEY.size entries,
                            // placeholders and web entries alike. The list must hold at least that
                            // many entries here, since an index past its end throws.
                            realtimeData.lifeList[w].umengKey = Constants.LIFE_UMENG_KEY[w]
                        }
                        // Outside full-feature mode, the entries from index 12 onward are passed
                        // to removeAll. For example, 8 placeholders plus 6 web entries make 14,
                        // and subList(12, 14) selects the last two. With fewer than 12 entries
                        // subList throws, and the catch only logs it.
                        if(!FeatureSwitch.instance.isFullFeature()){
                            try{
                                val removeData = realtimeData.lifeList.subList(12,realtimeData.lifeList.size)
                                realtimeData.lifeList.removeAll(removeData)
                            }catch (e:Exception){
                                e.let {
                                    LogUtil.e(e)
                                }
                            }
                        }
                        // The list is handed over only after padding, key assignment and trimming,
                        // so the grid gets the final entries.
                        lifeAdapter?.O(realtimeData.lifeList)
                        lifeAdapter?.notifyItemInserted(0)
                    }
            }
        }
    }

    /**
     * Opens the life detail screen for the selected place, passing the clicked index's key and the
     * current temperature, with the area id in its string form; with no selectPlace nothing opens.
     */
    private fun openLifeDetail(indexType: String?) {
        weatherData?.selectPlace?.let { place ->
            context.startActivity(Intent(context, LifeDetailActivity::class.java).apply {
                putExtra("areaName", place.areaName)
                putExtra("code", place.areaId.toString())
                putExtra("lat", place.lat)
                putExtra("lon", place.lon)
                putExtra("lifeIndexType", indexType)
                putExtra(
                    "tem",
                    weatherData?.weatherHomeBean?.realtimeData?.temperature
                )
            })
        }
    }

    /**
     * The fragment is committed only once the row is attached to the window. If it already is, the
     * commit happens at once; otherwise it waits for the first attach callback, which removes
     * itself so the commit runs a single time.
     */
    private fun bindNews(helper: BaseViewHolder) {
        if (newsAdded) return

        val widget = NewsWidgetHelper.createNewsWidget()
        val view = helper.itemView
        val transaction = childFragmentManager.beginTransaction()
        if (ViewCompat.isAttachedToWindow(view)) {
            // commitAllowingStateLoss lets the add go through even after the host has saved its
            // state, where commit would throw.
            transaction.add(R.id.news, widget.fragment).commitAllowingStateLoss()
        } else {
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    view.removeOnAttachStateChangeListener(this)
                    transaction.add(R.id.news, widget.fragment).commitAllowingStateLoss()
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
        // The flag is set even while the commit still waits for attach, so a rebind before attach
        // registers no second listener.
        newsAdded = true
    }

    /**
     * Every hourly item click opens air quality regardless of position; without weatherHomeBean
     * the strip's RecyclerView is left untouched.
     */
    private fun bindHourly(helper: BaseViewHolder) {
        weatherData?.weatherHomeBean?.let { bean ->
            hourlyWeatherAdapter = HourlyWeatherAdapter(ArrayList()).apply {
                S { mAdapter, view, position ->
                    openAirQuality()
                }
            }
            helper.getView<RecyclerView>(R.id.recycle_time_weather).apply {
                layoutManager = LinearLayoutManager(helper.itemView.context, LinearLayoutManager.HORIZONTAL, false).apply {
                    initialPrefetchItemCount = 7
                }
            }
            helper.getView<RecyclerView>(R.id.recycle_time_weather).adapter = hourlyWeatherAdapter
            hourlyWeatherAdapter?.O(bean.hourlyList)
            hourlyWeatherAdapter?.notifyItemInserted(0)
        }
    }

    /**
     * Visibility of the earning entries is set in a fixed order where later steps win: sign and
     * phone-prize start hidden and draw-lots shown, draw-lots is then hidden outside full-feature
     * mode, and at the end all four earning views are hidden when earning is disabled. After that
     * come the click targets and, from weatherData, the current conditions and the following days'
     * summary.
     */
    private fun bindTopCard(helper: BaseViewHolder) {
        val signLayout = helper.getView<FrameLayout>(R.id.fl_sign)
        val drawLotsLayout = helper.getView<LinearLayout>(R.id.ll_draw_lots)
        val getMoneyLayout = helper.getView<LinearLayout>(R.id.ll_getphone)
        val ivCloseRed = helper.getView<RelativeLayout>(R.id.iv_close_red)
        val ivRed = helper.getView<ImageView>(R.id.iv_red)
        val clickVideo = helper.getView<LinearLayout>(R.id.ll_video)

        //是否显示天气语音红点
        val imAudioTip = helper.getView<ImageView>(R.id.iv_audio_tip)
        // The red dot shows unless the stored value is "1".
        val isClickWeatherAudio = MMKVUtil.get("isClickWeatherAudio", "") as String
        imAudioTip.visibility = View.VISIBLE
        if (isClickWeatherAudio == "1") imAudioTip.visibility = View.GONE

        AnimUtil.startLoopAnim(drawLotsLayout, 2000)
        AnimUtil.startScaleAnim(ivRed)
        signLayout.visibility = View.GONE
        getMoneyLayout.visibility = View.GONE
        drawLotsLayout.visibility = View.VISIBLE

        // The remove-red views are hidden when the saved close time falls on today.
        val redLong = CacheUtil.getSharedPreferencesLong("close_home_remove_red", 0L)
        val isToday = TimeUtil.isToday(redLong)
        ViewUtil.showIf(ivRed, !isToday)
        ViewUtil.showIf(ivCloseRed, !isToday)

        val checkInTimeMillis = MMKVUtil.get("last_sign_in_time", 0L) as Long

        // 判断是否已经签到
        if (TimeUtil.isToday(checkInTimeMillis)) {
            signLayout.visibility = View.GONE
        }

        if(!FeatureSwitch.instance.isFullFeature()){
            drawLotsLayout.visibility = View.GONE
        }
        // The close button shows a dialog and then a rewarded ad. Only the lambda passed to
        // AdHelper.showRewardAd stores the close time and hides both red views, so later binds on
        // the same day keep them hidden through the isToday check above.
        ivCloseRed.setOnClickListener { view ->
            ClickTracker.trackViewOnClick(view)
            DialogHelper.showRemoveRedDialog(context as MainActivity) {
                AdHelper.showRewardAd(context as MainActivity, true, {
                    CacheUtil.updateSharedPreferencesLong("close_home_remove_red", System.currentTimeMillis())
                    w50.c().l(RemoveRedEvent())
                    ViewUtil.hide(ivRed)
                    ViewUtil.hide(ivCloseRed)
                })
            }
        }
        clickVideo.setOnClickListener { view ->
            ClickTracker.trackViewOnClick(view)
            val intent = Intent(context, AdVideoActivity::class.java)
            context.startActivity(intent)
        }
        ivRed.setOnClickListener { view ->
            ClickTracker.trackViewOnClick(view)
            val intent = Intent(context, RemoveRedActivity::class.java)
            context.startActivity(intent)
        }
        helper.getView<TextView>(R.id.tv_notice).setOnClickListener { view ->
            ClickTracker.trackViewOnClick(view)
            EventReporter.onEvent("home_lightning_warning")
            openWeatherWarning()
        }
        helper.getView<View>(R.id.fl_sign).setOnClickListener { view ->
            ClickTracker.trackViewOnClick(view)
            (context as MainActivity).toSignIn(true)
        }
        helper.getView<View>(R.id.ll_draw_lots).setOnClickListener { view ->
            ClickTracker.trackViewOnClick(view)
            drawLotsListener?.onDrawLots()
        }
        helper.getView<View>(R.id.ll_getphone).setOnClickListener { view ->
            ClickTracker.trackViewOnClick(view)
            val intent = Intent(context, PrizeDetailActivity::class.java)
            context.startActivity(intent)
        }
        helper.getView<View>(R.id.rl_quality).setOnClickListener { view ->
            ClickTracker.trackViewOnClick(view)
            EventReporter.onEvent("home_air_quality")
            openAirQuality()
        }
        helper.getView<View>(R.id.rl_temperature_sun).setOnClickListener { view ->
            ClickTracker.trackViewOnClick(view)
            EventReporter.onEvent("home_weather_details")
            openWeatherDetail()
        }
        //反馈
        val feedbackBtn = helper.getView<View>(R.id.iv_feedback)
        feedbackBtn?.setOnClickListener { view ->
            ClickTracker.trackViewOnClick(view)
            EventReporter.onEvent("home_feedback")
            val intent = Intent(context, NewFeedBackActivity::class.java)
            context.startActivity(intent)
        }
        helper.getView<View>(R.id.ll_to_line).setOnClickListener { view ->
            ClickTracker.trackViewOnClick(view)
            (context as MainActivity).toFifteenDayWeather()
        }
        // All text below needs weatherHomeBean; the click listeners above are set even without it.
        weatherData?.weatherHomeBean?.let {
            val realtimeData = it.realtimeData
            helper.setText(R.id.tv_temperature, realtimeData.temperature)
            val desc = WeatherResUtil.getSkyconDesc(realtimeData.skycon)
            helper.setText(com.jallenia.ad.R.id.tv_desc, desc)
            helper.setImageResource(R.id.iv_quality, WeatherResUtil.getAqiIcon(realtimeData.aqiEnum))
            helper.setText(R.id.tv_quality, WeatherResUtil.getAqiDesc(realtimeData.aqiEnum))
            helper.setText(R.id.tv_weather_today, WeatherResUtil.getSkyconDesc(realtimeData.skycon))
            // windSpeed 3 gives "3级", while 0 or less keeps "微风". The line is then the direction,
            // a space, the wind text and a trailing "|".
            val wind = StringBuilder()
            wind.append("微风")
            realtimeData.windSpeed.takeIf { it > 0 }?.let {
                wind.clear()
                wind.append("$it")
                wind.append("级")
            }
            helper.setText(R.id.tv_wind_level, realtimeData.windDirection + " " + wind.toString() + "|")
            helper.setText(R.id.tv_wet, "湿度 " + realtimeData.humidity)
            // Descriptions longer than 3 characters use the long status icon and hide the short
            // one, and shorter ones the reverse, so exactly one icon is visible.
            if (desc.length > 3) {
                WeatherResUtil.setSkyconIcon(helper.getView<ImageView>(R.id.iv_status_long), realtimeData.skycon)
                helper.setVisible(R.id.iv_status_short, false)
                helper.setVisible(R.id.iv_status_long, true)
            } else {
                WeatherResUtil.setSkyconIcon(helper.getView<ImageView>(R.id.iv_status_short), realtimeData.skycon)
                helper.setVisible(R.id.iv_status_short, true)
                helper.setVisible(R.id.iv_status_long, false)
            }
            // An empty alertShortTitle hides the notice, which also takes its click target away.
            if (realtimeData.alertShortTitle.isEmpty()) {
                helper.setVisible(R.id.tv_notice, false)
            } else {
                helper.setVisible(R.id.tv_notice, true)
                helper.setText(R.id.tv_notice, realtimeData.alertShortTitle)
            }
            if (TextUtils.isEmpty(realtimeData.skyconDescription)) {
                helper.setVisible(R.id.rl_rain_notice, false)
            } else {
                helper.setVisible(R.id.rl_rain_notice, true)
                helper.setText(R.id.tv_rain_status, realtimeData.skyconDescription)
            }
            val dailyList = it.weatherDailyList
            // Index 1 fills the current-day fields and index 2 the next-day fields, so at least
            // three entries are needed. With fewer, those fields and the audio button's click are
            // not set in this bind.
            if (dailyList.size > 2) {
                val daily = dailyList[1]
                val tomorrow = dailyList[2]
                val morning = WeatherResUtil.getSkyconDescByNum(tomorrow.morningSkyconNum)
                // "A转B" is shown only when the morning and afternoon skies of index 2 differ.
                val afternoon = WeatherResUtil.getSkyconDescByNum(tomorrow.afternoonSkyconNum)
                val dayWeather = if (morning == afternoon) {
                    morning
                } else {
                    "$morning" + "转" + afternoon
                }
                // Equal bounds collapse to one value: 5 and 12 show "5/12°C", while 8 and 8 show
                // "8°C".
                var daySection = "${daily.minTemperature}/${daily.maxTemperature}°C"
                if (daily.minTemperature == daily.maxTemperature) {
                    daySection = "${daily.maxTemperature}°C"
                }
                var tomorrowSection = "${tomorrow.minTemperature}/${tomorrow.maxTemperature}°C"
                if (tomorrow.minTemperature == tomorrow.maxTemperature) {
                    tomorrowSection = "${tomorrow.maxTemperature}°C"
                }
                helper.setText(R.id.tv_temperature_section, daySection)
                helper.setText(R.id.tv_weather_next, dayWeather)
                helper.setText(R.id.tv_temperature_next, tomorrowSection)
                helper.setText(R.id.tv_quality_today, WeatherResUtil.getAqiDesc(daily.airQuality))
                helper.setText(R.id.tv_quality_next, WeatherResUtil.getAqiDesc(tomorrow.airQuality))
                helper.setBackgroundResource(R.id.tv_quality_today, WeatherResUtil.getAqiBackground(daily.airQuality))
                helper.setBackgroundResource(R.id.tv_quality_next, WeatherResUtil.getAqiBackground(tomorrow.airQuality))

                //天气语音
                helper.getView<View>(R.id.ivAudio).setOnSingleClickListener {
                    // Forwards to the ActionListener and does nothing when none was set.
                    listener?.onAction()
                }
            }
        }
        // Runs last so it overrides every earlier visibility of these four earning views.
        if(!FeatureSwitch.instance.isEarnEnabled()){
            helper.getView<View>(R.id.fl_sign).visibility = View.GONE
            helper.getView<View>(R.id.ll_draw_lots).visibility = View.GONE
            helper.getView<View>(R.id.ll_getphone).visibility = View.GONE
            helper.getView<View>(R.id.iv_close_red).visibility = View.GONE
        }
    }


    /**
     * Used by the quality tile and by every hourly item click; it passes the place and the whole
     * weatherHomeBean, and does nothing when no place is selected.
     */
    fun openAirQuality() {
        val intent = Intent(context, AirQualityActivity::class.java)
        weatherData?.selectPlace?.let { place ->
            intent.putExtra("city", place.areaName)
            intent.putExtra("code", place.areaId)
            intent.putExtra("lat", place.lat)
            intent.putExtra("lon", place.lon)
            intent.putExtra("weatherHomeBean", weatherData?.weatherHomeBean)
            context.startActivity(intent)
        }
    }

    /**
     * Opened from the alert notice; it passes the same place extras as openWeatherDetail and does
     * nothing without a selected place.
     */
    private fun openWeatherWarning() {
        weatherData?.selectPlace?.let { place ->
            val intent = Intent(context, WeatherWarningActivity::class.java)
            intent.putExtra("city", place.areaName)
            intent.putExtra("code", place.areaId)
            intent.putExtra("lat", place.lat)
            intent.putExtra("lon", place.lon)
            context.startActivity(intent)
        }
    }

    /**
     * Starts the weather detail screen with the selected place's name, id and coordinates; a null
     * weatherData or selectPlace opens nothing.
     */
    fun openWeatherDetail() {
        weatherData?.selectPlace?.let { place ->
            val intent = Intent(context, WeatherDetailActivity::class.java)
            intent.putExtra("city", place.areaName)
            intent.putExtra("code", place.areaId)
            intent.putExtra("lat", place.lat)
            intent.putExtra("lon", place.lon)
            context.startActivity(intent)
        }
    }

    /**
     * Choosing any dislike option empties and hides the container the caller passed in; the show
     * and cancel callbacks do nothing.
     */
    private fun setAdDislike(ad: TTFeedAd, topAdLayout: ViewGroup) {
        ad.setDislikeCallback(context as com.jallenia.weather.ui.main.MainActivity,object :
            TTAdDislike.DislikeInteractionCallback {
            override fun onShow() {
            }

            override fun onSelected(position: Int, value: String, enforce: Boolean) {
                topAdLayout.removeAllViews()
                ViewUtil.hide(topAdLayout)
            }

            override fun onCancel() {
            }
        })
    }

    // Ad loading method
    private fun loadTopAd() {
        // The mark is set before loading starts, so refreshAds throttles from here even if no ad
        // arrives; onRenderSuccess moves the mark to the render time. Both success callbacks store
        // the view for later binds and place it into the container current at callback time. That
        // container may differ from the one passed to loadFeedAd if the row was rebound in the
        // meantime.
        lastLoadTime = SystemClock.elapsedRealtime()
        AdHelper.loadFeedAd(
            context as AdBaseActivity<*, *>,
            topAdLayout,
            object : FeedAdListener {
                override fun onLocalSingleLoaded(adView: View) {
                    super.onLocalSingleLoaded(adView)
                    topAdView = adView
                    topAdLayout?.removeAllViews()
                    ViewUtil.removeFromParent(adView)
                    topAdLayout?.addView(adView)
                    topAdLayout?.let { ViewUtil.show(it) }
                }
                // Only this SDK ad path also registers the dislike handler on the container; the
                // local path just shows the view.
                override fun onSingleLoaded(bean: TTFeedAd) {
                    topAdView = bean.adView
                    topAdLayout?.removeAllViews()
                    ViewUtil.removeFromParent(bean.adView)
                    topAdLayout?.addView(bean.adView)
                    topAdLayout?.let { layout ->
                        ViewUtil.show(layout)
                        setAdDislike(bean, layout)
                    }
                }

                override fun onRenderSuccess(v: View) {
                    lastLoadTime = SystemClock.elapsedRealtime()
                }

            }
        )
    }

    // Ad loading method
    private fun loadMidAd() {
        // Follows loadTopAd's flow but never touches lastLoadTime, so only top-ad activity drives
        // the refreshAds throttle.
        AdHelper.loadFeedAd(
            context as AdBaseActivity<*, *>,
            midAdLayout,
            object : FeedAdListener {
                override fun onLocalSingleLoaded(adView: View) {
                    super.onLocalSingleLoaded(adView)
                    midAdView = adView
                    midAdLayout?.removeAllViews()
                    ViewUtil.removeFromParent(adView)
                    midAdLayout?.addView(adView)
                    midAdLayout?.let { ViewUtil.show(it) }
                }
                override fun onSingleLoaded(bean: TTFeedAd) {
                    midAdView = bean.adView
                    midAdLayout?.removeAllViews()
                    ViewUtil.removeFromParent(bean.adView)
                    midAdLayout?.addView(bean.adView)
                    midAdLayout?.let { layout ->
                        ViewUtil.show(layout)
                        setAdDislike(bean, layout)
                    }
                }
            }
        )
    }

    /**
     * Same flow as loadMidAd for the bottom slot, targeting bottomAdLayout and storing
     * bottomAdView.
     */
    private fun loadBottomAd() {
        AdHelper.loadFeedAd(
            context as AdBaseActivity<*, *>,
            bottomAdLayout,
            object : FeedAdListener {
                override fun onLocalSingleLoaded(adView: View) {
                    super.onLocalSingleLoaded(adView)
                    bottomAdView = adView
                    bottomAdLayout?.removeAllViews()
                    ViewUtil.removeFromParent(adView)
                    bottomAdLayout?.addView(adView)
                    bottomAdLayout?.let { ViewUtil.show(it) }
                }

                override fun onSingleLoaded(bean: TTFeedAd) {
                    bottomAdView = bean.adView
                    bottomAdLayout?.removeAllViews()
                    ViewUtil.removeFromParent(bean.adView)
                    bottomAdLayout?.addView(bean.adView)
                    bottomAdLayout?.let { layout ->
                        ViewUtil.show(layout)
                        setAdDislike(bean, layout)
                    }
                }

            }
        )
    }
    /**
     * All three loads start when at least 30 000 ms have passed since lastLoadTime; a mark at 100
     * 000 allows a reload from 130 000 on. loadTopAd sets the mark before returning, so a second
     * call right after skips all three loads.
     */
    fun refreshAds() {
        // reload at most once every 30 seconds
        if (SystemClock.elapsedRealtime() - lastLoadTime >= 30 * 1000) {
            synchronized(this@HomeWeatherAdapter) {
                loadTopAd()
            }
            synchronized(this@HomeWeatherAdapter) {
                loadMidAd()
            }
            synchronized(this@HomeWeatherAdapter) {
                loadBottomAd()
            }
        }
    }

    /**
     * Affects only the containers currently recorded, and slots with no bound row are skipped; a
     * later bind of a slot with a stored ad shows its container again.
     */
    fun hideAdLayouts() {
        topAdLayout?.let { ViewUtil.hide(it) }
        midAdLayout?.let { ViewUtil.hide(it) }
        bottomAdLayout?.let { ViewUtil.hide(it) }
    }

    /**
     * Shows the recorded containers even when they hold no ad view yet.
     */
    fun showAdLayouts() {
        // 重新显示广告布局
        topAdLayout?.let { ViewUtil.show(it) }
        midAdLayout?.let { ViewUtil.show(it) }
        bottomAdLayout?.let { ViewUtil.show(it) }
    }
}
