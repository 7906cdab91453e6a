/*
 * Runs a calendar screen with two modes. The month mode shows a paged month grid, a short summary
 * of the day, dream keywords and on-this-day entries. The almanac mode shows detailed lunar data
 * for one date. Taps, swipes, day steps and the date picker all go to CalendarViewModel, and the
 * observers in initDataObserver turn its LiveData back into views. A new currentLunar value also
 * asks the view model for on-this-day entries and for lunar details by id, so one date change
 * repaints both modes. Each mode has its own feed-ad container, and each is refilled at most once
 * per 30 seconds.
 */
package com.jallenia.weather.ui.calendar.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.msdk.api.TTDislikeCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.jallenia.ad.SQAdManager
import com.jallenia.ad.listener.FeedAdListener
import com.jallenia.ad.util.ReSplashHelper
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.bean.TaskCenterData
import com.jallenia.base.data.model.JiemengKeyword
import com.jallenia.base.data.model.LunarDate
import com.jallenia.base.util.LoadingUtils
import com.jallenia.base.util.LogUtil
import com.jallenia.base.util.ScreenUtil
import com.jallenia.base.util.UserTimeUtil
import com.jallenia.base.util.ViewUtil
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.ui.calendar.activity.JiemengActivity
import com.jallenia.weather.ui.calendar.activity.JiemengDetailActivity
import com.jallenia.weather.ui.calendar.activity.NewCompassActivity
import com.jallenia.weather.ui.calendar.activity.SmartLotActivity
import com.jallenia.weather.ui.calendar.activity.TabooActivity
import com.jallenia.weather.ui.calendar.activity.TimeAvoidDetailsActivity
import com.jallenia.weather.ui.calendar.activity.TodayInHistoryActivity
import com.jallenia.weather.ui.calendar.viewmodel.CalendarViewModel
import com.jallenia.weather.util.DialogHelper
import com.jallenia.weather.view.MyViewPager2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdSwitchEvent
import unnamed.BaseLazyFragment
import unnamed.CalendarViewPageAdapter
import unnamed.ClickTracker
import unnamed.CommonUtil
import unnamed.DateHelper
import unnamed.DateUtil
import unnamed.DebounceUtil
import unnamed.FragmentCalendarBinding
import unnamed.JiemengKeywordAdapter
import unnamed.JiemengUtil
import unnamed.LifeIndexUtil
import com.nlf.calendar.Lunar
import unnamed.LunarItemAdapter
import unnamed.RefreshAdEvent
import unnamed.StatusBarHelper
import unnamed.TagAdapter
import unnamed.TimeAvoidAdapter
import unnamed.TimePickerBuilder
import unnamed.TimePickerView
import java.util.Calendar

/**
 * The view model's state is the source of truth for the selected date and mode; the fragment only
 * keeps view adapters, ad references, dialogs and a few flags of its own.
 */
class CalendarFragment : BaseLazyFragment<CalendarViewModel, FragmentCalendarBinding>() {

    /**
     * Latest ad loaded into each container; onSingleLoaded sets them and onDestroy clears them.
     */
    private var topAd: GMNativeAd? = null
    private var bottomAd: GMNativeAd? = null

    /**
     * One adapter serves the month pager; each monthGrid update replaces its data and attaches it
     * to the pager again.
     */
    private val pageAdapter = CalendarViewPageAdapter()

    /**
     * onSaveInstanceState always writes true, so any instance restored from saved state sees true
     * here; the next monthGrid update then moves the selection to today and clears the flag.
     */
    private var fragmentRecycled = false

    // 以下属性将延迟初始化
    private lateinit var jiemengKeywordAdapter: JiemengKeywordAdapter
    /**
     * Created in initRecyclerViews; the lunarInfo observer fills them, so lunar details must not
     * arrive before initView has run or the lateinit access throws.
     */
    private lateinit var mLuckyAdapter: LunarItemAdapter
    private lateinit var mFierceAdapter: LunarItemAdapter
    private lateinit var mTimeAvoidAdapter: TimeAvoidAdapter

    /**
     * Kept so onDestroy can dismiss dialogs still on screen; each new dialog overwrites the
     * previous reference.
     */
    private var taskDialog: Dialog? = null
    private var getGoldDialog: Dialog? = null

    private var adSwitchOn = false

    /**
     * Set first thing in initView; refreshIfInitialized and setLunarDate do nothing while it is
     * false, so calls from the host made before the view exists are dropped.
     */
    private var initialized = false

    /**
     * Rebuilt on every showLunarPicker call; the click handlers inside the picker layout read this
     * field, so they always act on the picker most recently built.
     */
    private lateinit var picker: TimePickerView

    private var reSetDate: Boolean = false //点击取消时为true，关闭后还原之前选中的日期

    /**
     * elapsedRealtime stamps used to throttle each ad slot: a new request goes out only when 30000
     * ms have passed, e.g. last stamp 100000 and now 125000 gives 25000, so the request is
     * skipped.
     */
    private var topFeedAdTime: Long = 0
    private var bottomFeedAdTime: Long = 0
    private var initialLoad = true

    override fun regEvent(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_calendar
    }

    /**
     * Builds lists and listeners before the ad switch decides which header and content parts are
     * visible.
     */
    override fun initView() {
        initialized = true
        initRecyclerViews()
        initClickListeners()
        ScreenUtil.let {
            // The navigation bar height goes to StatusBarHelper only when the device shows that
            // bar.
            if (it.isNavigationBarExist(requireActivity())) {
                StatusBarHelper.setHeight(it.getNavigationBarHeight())
            }
        }
        DebounceUtil.click(mDataBinding.clHeader.ivSmartLot, 1000)

        // With ads off, the almanac tab, the day-detail row, the smart-lot icon and the dream
        // keywords are all removed, so the user stays in the month view.
        if (SQAdManager.isShowAd()) {
            mDataBinding.clHeader.ivSmartLot.visibility = View.VISIBLE
            mDataBinding.clJiemeng.llJiemengContent.visibility = View.VISIBLE
            ViewUtil.show(mDataBinding.clHeader.tvTabAlmanacCalendar)
            ViewUtil.show(mDataBinding.clDate.llDayDetail)
        } else {
            ViewUtil.hide(mDataBinding.clDate.llDayDetail)
            ViewUtil.hide(mDataBinding.clHeader.tvTabAlmanacCalendar)
            mDataBinding.clHeader.ivSmartLot.visibility = View.GONE
            mDataBinding.clJiemeng.llJiemengContent.visibility = View.GONE
        }
        // Requests the month view's ad; loadTopFeedAd hides that container itself when ads are
        // off.
        loadTopFeedAd()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            // Reads back the flag written by onSaveInstanceState; a null bundle (first creation)
            // leaves it false.
            fragmentRecycled = it.getBoolean("isFragmentRecycled")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written as true unconditionally, since saving state means this instance may be rebuilt.
        outState.putBoolean("isFragmentRecycled", true)
    }

    override fun initDataObserver() {

        // expanded true shows the almanac section and hides the month grid and dream keywords;
        // false shows the reverse (the dream keywords only while ads are on). The header indicators
        // follow the same choice.
        mViewModel.expanded.observe(this) { expanded ->
            if (!expanded) {
                mDataBinding.clHeader.vCalendarIndicator.visibility = View.VISIBLE
                mDataBinding.clHeader.vAlmanacIndicator.visibility = View.GONE
                mDataBinding.clDate.llCalendarContent.visibility = View.VISIBLE
                // Matches initView: dream keywords come back with the month view only while ads
                // are on.
                mDataBinding.clJiemeng.llJiemengContent.visibility = if (SQAdManager.isShowAd()) View.VISIBLE else View.GONE
                mDataBinding.clLunar.llLunarContent.visibility = View.GONE
            } else {
                mDataBinding.clHeader.vCalendarIndicator.visibility = View.GONE
                mDataBinding.clHeader.vAlmanacIndicator.visibility = View.VISIBLE
                mDataBinding.clDate.llCalendarContent.visibility = View.GONE
                mDataBinding.clJiemeng.llJiemengContent.visibility = View.GONE
                mDataBinding.clLunar.llLunarContent.visibility = View.VISIBLE
            }
        }

        // 当前公历日期被更新后的回调
        mViewModel.currentLunar.observe(this) { lunar ->
            mViewModel.loadTodayInHistory(lunar.month.toString(), lunar.day.toString())
            // The header shows the solar date as year.month.day, and the second header line shows
            // the ganzhi year with the lunar month and day.
            mDataBinding.clHeader.tvSelectDate.text = "${lunar.year}.${lunar.month}.${lunar.day}"
            mDataBinding.clHeader.tvLunarDate.text = "${lunar.ganzhi}年${lunar.lunarMonth}${lunar.lunarDay}"
            mDataBinding.clDate.tvLunarDay.text = "${lunar.lunarMonth}${lunar.lunarDay}"
            mDataBinding.clDate.tvYi.text = LifeIndexUtil.formatYiJi(lunar.yi)
            mDataBinding.clDate.tvJi.text = LifeIndexUtil.formatYiJi(lunar.ji)
            // Reloads lunar details by the current id, so each date change also repaints the
            // almanac section through the lunarInfo observer.
            refreshLunarDisplay()
        }

        // 历史上的今天
        mViewModel.todayInHistory.observe(this) { todayInHistoryList ->
            // Each date shows only its own entries: rows left without one are hidden.
            mDataBinding.clDate.llHistoryFirst.visibility = View.GONE
            mDataBinding.clDate.llHistorySecond.visibility = View.GONE
            // At most two entries are shown; an empty list leaves both rows hidden, and with three
            // or more entries only the first two are used.
            if (todayInHistoryList.size == 1) {
                mDataBinding.clDate.llHistoryFirst.visibility = View.VISIBLE
                mDataBinding.clDate.tvHistoryDateFirst.text = todayInHistoryList[0].date
                mDataBinding.clDate.tvHistoryTitleFirst.text = todayInHistoryList[0].title
            }
            if (todayInHistoryList.size > 1) {
                mDataBinding.clDate.llHistoryFirst.visibility = View.VISIBLE
                mDataBinding.clDate.llHistorySecond.visibility = View.VISIBLE
                mDataBinding.clDate.tvHistoryDateFirst.text = todayInHistoryList[0].date
                mDataBinding.clDate.tvHistoryTitleFirst.text = todayInHistoryList[0].title
                mDataBinding.clDate.tvHistoryDateSecond.text = todayInHistoryList[1].date
                mDataBinding.clDate.tvHistoryTitleSecond.text = todayInHistoryList[1].title
            }
        }

        // 当前公历日期月视图被更新后的回调
        mViewModel.monthGrid.observe(this) { monthGrid ->
            pageAdapter.setData(monthGrid)
            // The listener is set again on every update; a tap selects that date and moves the
            // pager to the page index the adapter reports.
            pageAdapter.setOnDateClickListener(object : CalendarViewPageAdapter.OnDateClickListener {
                override fun onDateClick(position: Int, lunar: LunarDate) {
                    mViewModel.onDateClick(lunar)
                    mDataBinding.clDate.vpCalendar.currentItem = position
                }
            })
            mDataBinding.clDate.vpCalendar.adapter = pageAdapter
            // Page 1 is the resting page; onPageSelected treats any other index as a swipe to a
            // neighbouring month.
            mDataBinding.clDate.vpCalendar.setCurrentItem(1, false)
            if (fragmentRecycled) {
                // 如果Fragment被回收，则需要重新加载当前视图
                val calendar = Calendar.getInstance()
                val currentYear = calendar.get(Calendar.YEAR)
                // Calendar.MONTH is 0-based, so March comes back as 2 and becomes "3" here.
                val currentMonth = calendar.get(Calendar.MONTH) + 1 // Calendar.MONTH是从0开始
                val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
                // After recreation the selection is reset to today's date rather than kept from
                // before.
                mViewModel.setCurrentLunarByDay(
                    currentYear.toString(), currentMonth.toString(), currentDay.toString()
                )
                // Cleared so later grid updates keep the date the user picked.
                fragmentRecycled = false
            }
        }

        // 当前日期详细信息
        mViewModel.lunarInfo.observe(this) { lunar ->
            val solar = lunar.solar
            // Month and day of the lunar date in Chinese numerals, shown as the almanac title.
            val todaySolarDateString = "${lunar.monthInChinese}月${lunar.dayInChinese}"
            mDataBinding.clLunar.tvMonthDay.text = todaySolarDateString

            // Calendar months are 0-based while solar.month is 1-based, hence the -1; WEEK_OF_YEAR
            // then follows the default locale's rules for the first week.
            val calendar = Calendar.getInstance().apply { set(solar.year, solar.month - 1, solar.day) }
            val weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR)
            val todayLunarDateString =
                "${lunar.yearInGanZhi}年 ${lunar.monthInGanZhi}月 ${lunar.dayInGanZhi}日 [属${lunar.yearShengXiao}] 周${lunar.weekInChinese} 第${weekOfYear}周"
            mDataBinding.clLunar.tvDateDetail.text = todayLunarDateString

            // New tag adapters are created on every update instead of reusing the old ones.
            val yiAdapter = TagAdapter<String>(requireContext())
            mDataBinding.clLunar.tagYi.adapter = yiAdapter
            val jiAdapter = TagAdapter<String>(requireContext())
            mDataBinding.clLunar.tagJi.adapter = jiAdapter
            yiAdapter.setData(lunar.dayYi)
            jiAdapter.setData(lunar.dayJi)

            mDataBinding.clLunar.tvXiShen.text = lunar.dayPositionXiDesc
            mDataBinding.clLunar.tvYangGui.text = lunar.dayPositionYangGuiDesc
            mDataBinding.clLunar.tvCaiShen.text = lunar.dayPositionCaiDesc
            mDataBinding.clLunar.tvFuShen.text = lunar.dayPositionFuDesc
            mDataBinding.clLunar.tvJiShen.text = lunar.dayPositionYinGuiDesc
            val chongShaText = "冲${lunar.dayChongDesc} 煞${lunar.daySha}"
            mDataBinding.clLunar.tvChongSha.text = chongShaText
            mDataBinding.clLunar.tvZhiXing.text = lunar.zhiXing

            // 当日星宿
            mDataBinding.clLunar.tvXiu.text = lunar.xiu + mViewModel.starToElement(lunar.xiu) + lunar.xiuLuck

            // 彭祖百忌
            val pengZuGan = lunar.pengZuGan
            val pengZuZhi = lunar.pengZuZhi
            // Each Pengzu text is split into two 4-character lines: characters 0–3 and 4–7. A text
            // shorter than 8 characters leaves the previous date's text in place.
            if (pengZuGan.length >= 8) {
                mDataBinding.clLunar.tvPengZuGanFirst.text = pengZuGan.substring(0, 4)
                mDataBinding.clLunar.tvPengZuGanSecond.text = pengZuGan.substring(4, 8)
            }
            if (pengZuZhi.length >= 8) {
                mDataBinding.clLunar.tvPengZuZhiFirst.text = pengZuZhi.substring(0, 4)
                mDataBinding.clLunar.tvPengZuZhiSecond.text = pengZuZhi.substring(4, 8)
            }

            // 吉凶列表，两项合为一行
            val luckyList = mutableListOf<String>()
            val fierceList = mutableListOf<String>()
            var i = 0
            // Builds one row per pair of entries at even indexes. Example with 5 entries a–e: i=0
            // gives "a b", i=2 gives "c d", and the loop stops before i=4, so "e" gets no row.
            // Fewer than 2 entries give an empty list.
            while (i < lunar.dayJiShen.size - 1) {
                if (i + 1 <= lunar.dayJiShen.size - 1 && i % 2 == 0) {
                    luckyList.add(lunar.dayJiShen[i].toString() + " " + lunar.dayJiShen[i + 1].toString())
                }
                i++
            }
            var j = 0
            while (j < lunar.dayXiongSha.size - 1) {
                if (j + 1 <= lunar.dayXiongSha.size - 1 && j % 2 == 0) {
                    fierceList.add(lunar.dayXiongSha[j].toString() + " " + lunar.dayXiongSha[j + 1].toString())
                }
                j++
            }

            mLuckyAdapter.setList(luckyList)
            mFierceAdapter.setList(fierceList)

            mDataBinding.clLunar.tvTianShen.text = lunar.dayTianShen
            mDataBinding.clLunar.tvLunarDayName.text = "${lunar.dayTianShenType}日"

            // Compares the selected solar date with today's in the same ymd form; the time-avoid
            // list is built differently for today.
            val today = DateHelper.getToday() == solar.toYmd()
            val timeAvoidData = LifeIndexUtil.getTimeAvoidList(today, solar.toYmd())
            mTimeAvoidAdapter.setList(timeAvoidData)
        }

        mViewModel.loading.observe(this) { isLoading ->
            if (isLoading) {
                // Shows or closes the shared loading dialog as the view model's loading flag
                // changes.
                LoadingUtils.showLoadingDialog(requireContext())
            } else {
                LoadingUtils.closeDialog()
            }
        }

    }

    /**
     * Starts the whole chain: once currentLunar is set, its observer loads history and lunar
     * details.
     */
    override fun lazyLoadData() {
        // 初始化加载当前日期的数据
        mViewModel.loadCurrentLunar()
    }

    fun initRecyclerViews() {
        mDataBinding.clLunar.rvLucky.layoutManager = LinearLayoutManager(requireContext())
        mDataBinding.clLunar.rvFierce.layoutManager = LinearLayoutManager(requireContext())
        // Time-avoid entries scroll sideways while the lucky and fierce lists stack vertically.
        mDataBinding.clLunar.rvTimeAvoid.layoutManager =
            LinearLayoutManager(requireContext()).apply { orientation = RecyclerView.HORIZONTAL }
        mLuckyAdapter = LunarItemAdapter(R.layout.item_new_lunar, null)
        mFierceAdapter = LunarItemAdapter(R.layout.item_new_lunar, null)
        mTimeAvoidAdapter = TimeAvoidAdapter(R.layout.item_new_lunar_avoid, null)
        mDataBinding.clLunar.rvLucky.adapter = mLuckyAdapter
        mDataBinding.clLunar.rvFierce.adapter = mFierceAdapter
        mDataBinding.clLunar.rvTimeAvoid.adapter = mTimeAvoidAdapter

        val keywords: List<JiemengKeyword> = JiemengUtil.getKeywords()
        // Shows only the first 8 keywords in a 4-column grid, i.e. two rows; fewer than 8 keywords
        // makes subList throw IndexOutOfBoundsException.
        jiemengKeywordAdapter = JiemengKeywordAdapter(keywords.subList(0, 8)).apply {
            setOnKeywordClickListener(object : JiemengKeywordAdapter.OnKeywordClickListener {
                override fun onKeywordClick(item: JiemengKeyword) {
                    // 创建Intent并传递id
                    val intent = Intent(requireContext(), JiemengDetailActivity::class.java).apply {
                        // The detail screen receives the keyword id under "jiemengId".
                        putExtra("jiemengId", item.id)
                    }
                    startActivity(intent)
                }
            })
        }
        mDataBinding.clJiemeng.rvJiemengKeyword.layoutManager = GridLayoutManager(requireContext(), 4)
        mDataBinding.clJiemeng.rvJiemengKeyword.adapter = jiemengKeywordAdapter
    }

    fun initClickListeners() {
        mDataBinding.clJiemeng.tvJiemengMore.setOnClickListener {
            ClickTracker.track(it)
            startActivity(Intent(requireContext(), JiemengActivity::class.java))
        }
        mDataBinding.clDate.llTaboo.setOnClickListener {
            ClickTracker.track(it)
            startActivity(Intent(requireContext(), TabooActivity::class.java))
        }
        mDataBinding.clHeader.tvTabCalendar.setOnClickListener {
            ClickTracker.track(it)
            // Each tab sets the mode and then requests the ad for the container that becomes
            // visible: top for the month view, bottom for the almanac.
            mViewModel.setExpanded(false)
            loadTopFeedAd()
        }
        mDataBinding.clHeader.tvTabAlmanacCalendar.setOnClickListener {
            ClickTracker.track(it)
            mViewModel.setExpanded(true)
            loadBottomFeedAd()
        }
        mDataBinding.clDate.tvAlmanacMore.setOnClickListener {
            ClickTracker.track(it)
            mViewModel.setExpanded(true)
            loadBottomFeedAd()
        }
        mDataBinding.clHeader.tvSelectDate.setOnClickListener {
            ClickTracker.track(it)
            showLunarPicker()
        }
        mDataBinding.clHeader.ivSmartLot.setOnClickListener {
            ClickTracker.track(it)
            startActivity(Intent(requireActivity(), SmartLotActivity::class.java))
        }
        mDataBinding.clLunar.llLunarTaboo.setOnClickListener {
            ClickTracker.track(it)
            startActivity(Intent(requireContext(), TabooActivity::class.java))
        }
        mDataBinding.clDate.vpCalendar.registerOnPageChangeCallback(object :
            MyViewPager2.OnPageChangeCallback() {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                LogUtil.d("onPageScrolled")
            }

            override fun onPageSelected(position: Int) {
                if (position != 1) {
                    // 如果滑到左边或右边，则加载左滑或右滑之后视图的选中日期
                    val dateLists = (mDataBinding.clDate.vpCalendar.adapter as CalendarViewPageAdapter).getDateLists()
                    // Reads the entry at index 15 of the new page's date list, so each page needs
                    // at least 16 entries; only its year and month are used, and the selection
                    // moves to day 01 of that month.
                    val date = dateLists[position][15]
                    // A missing year or month is passed on as an empty string.
                    mViewModel.setCurrentLunarByDay(date.year ?: "", date.month ?: "", "01")
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // The adapter is in lunar mode only while the page is being dragged (state 1).
                // Settling (state 2) turns the mode off, and any other state leaves it unchanged.
                when (state) {
                    1 -> {
                        // 正在手动滚动
                        (mDataBinding.clDate.vpCalendar.adapter as CalendarViewPageAdapter).setLunarMode(true)
                    }

                    2 -> {
                        // 释放手指，视图开始稳定
                        (mDataBinding.clDate.vpCalendar.adapter as CalendarViewPageAdapter).setLunarMode(false)
                    }
                }
            }

        })

        mDataBinding.clLunar.ivPrevDay.setOnClickListener {
            ClickTracker.track(it)
            // Steps the selection through the view model by -1 or +1; the observers then repaint
            // both modes.
            mViewModel.selectLunarByIndex(-1)
        }
        mDataBinding.clLunar.ivNextDay.setOnClickListener {
            ClickTracker.track(it)
            mViewModel.selectLunarByIndex(1)
        }
        // A view keeps only one click listener, so this replaces the llTaboo listener set earlier,
        // with the same action.
        mDataBinding.clDate.llTaboo.setOnClickListener {
            ClickTracker.track(it)
            startActivity(Intent(requireContext(), TabooActivity::class.java))
        }
        mDataBinding.clLunar.llCompass.setOnClickListener {
            ClickTracker.track(it)
            // 当前选中日期的id
            val currentLunarId = mViewModel.getCurrentLunarId()
            val intent = Intent(requireContext(), NewCompassActivity::class.java)
            intent.putExtra("id", currentLunarId)
            startActivity(intent)
        }
        mDataBinding.clLunar.llTimeAvoid.setOnClickListener {
            ClickTracker.track(it)
            val intent = Intent(requireContext(), TimeAvoidDetailsActivity::class.java)
            // Without loaded lunar details the screen opens with neither extra.
            if (mViewModel.lunarInfo.value != null) {
                val solar = mViewModel.lunarInfo.value?.solar
                // isCurr is true only when the almanac date is today; ymd carries that date in the
                // same form.
                intent.putExtra("isCurr", solar?.toYmd() == DateHelper.getToday())
                intent.putExtra("ymd", solar?.toYmd() ?: "")
            }
            startActivity(intent)
        }
        mDataBinding.clDate.llTodayInHistory.setOnClickListener {
            ClickTracker.track(it)
            val intent = Intent(requireContext(), TodayInHistoryActivity::class.java)
            val lunar = mViewModel.currentLunar.value
            if (lunar != null) {
                // Passes the selected date with dashes, e.g. 2024-3-5, unlike the dotted header
                // text.
                intent.putExtra("calendarSelectDate", "${lunar.year}-${lunar.month}-${lunar.day}")
            }
            startActivity(intent)
        }

    }

    /**
     * Takes only the ad container. A dislike choice empties and hides it; the other callbacks do
     * nothing.
     */
    class DislikeCallback(private val group: ViewGroup) : TTDislikeCallback {
        override fun onShow() {}
        override fun onSelected(position: Int, value: String?) {
            group.removeAllViews()
            ViewUtil.hide(group)
        }

        override fun onCancel() {}
        override fun onRefuse() {}
    }


    /**
     * 已初始化时切换到黄历视图
     */
    fun refreshIfInitialized() {
        // Before initView the request is ignored, so the host cannot open the almanac on a
        // fragment without views.
        if (initialized) {
            mViewModel.setExpanded(true)
        }
    }

    fun setAdDislikeCallback(ad: GMNativeAd, container: ViewGroup) {
        // A detached fragment has no activity, so no callback is registered.
        if (activity == null) return
        ad.setDislikeCallback(activity, DislikeCallback(container))
    }

    /**
     * 设置顶部广告
     */
    fun setTopAd(ad: GMNativeAd?) {
        topAd = ad
    }

    /**
     * 设置底部广告
     */
    fun setBottomAd(ad: GMNativeAd?) {
        bottomAd = ad
    }


    /**
     * 跳转到指定日期
     */
    fun setLunarDate(year: String?, month: String?, day: String?) {
        // Null parts become empty strings; the call is dropped until initView has run.
        if (initialized) {
            mViewModel.setCurrentLunarByDay(year ?: "", month ?: "", day ?: "")
        }
    }

    /**
     * Delivered on the main thread, so views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdSwitchEvent(event: AdSwitchEvent) {
        // This only shows or hides both containers; it does not request an ad, so a container
        // shown here stays empty until a load fills it.
        if (event.isShowAd) {
            //展示广告
            adSwitchOn = true
            ViewUtil.show(mDataBinding.clDate.llAdContent)
            ViewUtil.show(mDataBinding.clLunar.llAdContent2)
        } else {
            ViewUtil.hide(mDataBinding.clDate.llAdContent)
            ViewUtil.hide(mDataBinding.clLunar.llAdContent2)
        }
    }

    override fun onDestroy() {
        // Dismisses dialogs that may still be showing and drops the ad references held by this
        // fragment.
        super.onDestroy()
        //销毁
        getGoldDialog?.dismiss()
        taskDialog?.dismiss()
        topAd = null
        bottomAd = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RefreshAdEvent) {
        // A refresh event only makes the smart-lot icon visible again; no ad is reloaded.
        showTopAdBanner()
    }

    override fun onResume() {
        super.onResume()
        if (ReSplashHelper.isReSplash()) {
        }
    }

    fun loadTopFeedAd() {
        if (SQAdManager.isShowAd()) {
            // The stamp is set before the request, so another call within 30 s is skipped even if
            // this load fails; a rendered ad restarts the 30 s window.
            if (SystemClock.elapsedRealtime() - topFeedAdTime >= 30 * 1000) {
                topFeedAdTime = SystemClock.elapsedRealtime()
                // The host must be an AdBaseActivity; a null activity makes this cast throw.
                val adBaseActivity = activity as AdBaseActivity<*, *>
                adBaseActivity.adBridge.startFeed(
                    requireActivity(),
                    null,
                    object : FeedAdListener {
                        override fun onRenderSuccess(adView: View) {
                            topFeedAdTime = SystemClock.elapsedRealtime()
                        }


                        override fun onSingleLoaded(topFeedAd: GMNativeAd) {
                            setTopAd(topFeedAd)
                            // The old ad is removed, and the new ad's view is detached from any
                            // earlier parent, because addView throws when a view already has a
                            // parent.
                            mDataBinding.clDate.llAdContent.removeAllViews()
                            ViewUtil.removeFromParent(topFeedAd.expressView)
                            mDataBinding.clDate.llAdContent.addView(topFeedAd.expressView)
                            ViewUtil.show(mDataBinding.clDate.llAdContent)
                            setAdDislikeCallback(
                                topFeedAd,
                                mDataBinding.clDate.llAdContent
                            )
                        }
                    }
                )
            }
        } else {
            // With ads off the slot is only hidden and nothing is requested.
            ViewUtil.hide(mDataBinding.clDate.llAdContent)
        }
    }

    /**
     * Same throttle and fill steps as loadTopFeedAd, for the almanac container; requireActivity
     * throws if the fragment is detached.
     */
    fun loadBottomFeedAd() {
        if (SQAdManager.isShowAd()) {
            if (SystemClock.elapsedRealtime() - bottomFeedAdTime >= 30 * 1000) {
                bottomFeedAdTime = SystemClock.elapsedRealtime()
                val adBaseActivity = requireActivity() as AdBaseActivity<*, *>
                adBaseActivity.adBridge.startFeed(
                    requireActivity(),
                    null,
                    object : FeedAdListener {
                        override fun onRenderSuccess(adView: View) {
                            bottomFeedAdTime = SystemClock.elapsedRealtime()
                        }

                        override fun onSingleLoaded(bottomFeedAd: GMNativeAd) {
                            setBottomAd(bottomFeedAd)
                            mDataBinding.clLunar.llAdContent2.removeAllViews()
                            ViewUtil.removeFromParent(bottomFeedAd.expressView)
                            mDataBinding.clLunar.llAdContent2.addView(bottomFeedAd.expressView)
                            ViewUtil.show(mDataBinding.clLunar.llAdContent2)
                            setAdDislikeCallback(bottomFeedAd, mDataBinding.clLunar.llAdContent2)
                        }
                    }
                )
            }
        } else {
            ViewUtil.hide(mDataBinding.clLunar.llAdContent2)
        }
    }

    fun showTopAdBanner() {
        // Only shows the icon; with ads off it is left as it is.
        if (SQAdManager.isShowAd()) {
            mDataBinding.clHeader.ivSmartLot.visibility = View.VISIBLE
        }
    }

    fun showTask(pointDailyTask: TaskCenterData.PointDailyTask?) {
        // The day task is marked done before anything else, even when no task is passed.
        mViewModel.markDayTaskDone()
        // A null task ends here; otherwise the task is stored and flagged as doubled before the
        // notice dialog is offered.
        if (pointDailyTask != null) {
            mViewModel.setPointDoubled(true)
            mViewModel.pointDailyTask = pointDailyTask
            if (mViewModel.isDayTaskDone()) {
                taskDialog = DialogHelper.showNoticeTaskDialog(
                    requireActivity(),
                    "上滑查看“黄历”\n即可获得金币"
                ) {
                    // On the dialog's action the view model's state is checked again: a doubled
                    // task is completed as is, otherwise only earn users complete it, after its
                    // type is changed.
                    if (mViewModel.isDayTaskDone()) {
                        if (mViewModel.isPointDoubled()) {
                            mViewModel.completeDayTask(mViewModel.pointDailyTask
                            ) { receiveGoldData -> showGetGoldDialog(receiveGoldData) }
                        } else {
                            if (UserTimeUtil.isEarnUser()) {
                                mViewModel.pointDailyTask.type = 6
                                mViewModel.completeDayTask(
                                    mViewModel.pointDailyTask
                                ) { receiveGoldData -> showGetGoldDialog(receiveGoldData) }
                            }
                        }
                    }
                }
            }
        }
    }

    // 视频广告奖励处理
    fun seeVideoRewardAD(onAdFinished: () -> Unit) {
        // onAdFinished runs only from the reward video's callback.
        getAdActivity().startRewardVideoAD(
            {
                onAdFinished()
            })
    }

    /**
     * 刷新当前公历日期信息
     */
    fun refreshLunarDisplay() {
        // Loads details for the view model's current id; the lunarInfo observer does the repaint.
        val currentLunarId = mViewModel.getCurrentLunarId()
        mViewModel.loadLunarById(currentLunarId)
    }


    fun showLunarPicker() {
        // Shared by the layout callback and the scroll listener; it stays null until the picker
        // layout is inflated, hence the safe calls.
        var currentNlTv: TextView? = null

        val timePickerBuilder = TimePickerBuilder(
            activity
        ) { date, _ ->
            val year = CommonUtil.getYearByDate(date)
            val month = CommonUtil.getMonthByDate(date)
            val day = CommonUtil.getDayByDate(date)
            // Turns the picked date into year, month and day strings and moves the selection
            // there.
            mViewModel.setCurrentLunarByDay(year, month, day)
        }.setDividerColor(resources.getColor(R.color.calender_fragment_picker_divider_color))
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setTextColorCenter(resources.getColor(R.color.calender_fragment_picker_center_text_color))
            .setTextColorOut(resources.getColor(R.color.calender_fragment_picker_out_text_color))
            .setContentTextSize(20)
            .setLineSpacingMultiplier(3f)
            .setLayoutRes(
                R.layout.pickerview_custom_lunar
            ) { v ->
                val tvConfirm = v.findViewById<TextView>(R.id.tv_confirm)
                val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
                val tvYangli = v.findViewById<TextView>(R.id.tv_yangli)
                val tvNongli = v.findViewById<TextView>(R.id.tv_nongli)
                currentNlTv = v.findViewById<TextView>(R.id.current_nl_tv)

                val tempSpacer = v.findViewById<View>(R.id.v_temp)
                val layoutParams = tempSpacer.layoutParams
                // The spacer is collapsed to zero height.
                layoutParams.height = 0
                tempSpacer.layoutParams = layoutParams

                tvConfirm.setOnClickListener {
                    ClickTracker.track(it)

                    // reSetDate false makes the dismiss listener keep the new date; returnData
                    // must run before dismiss so the choice is applied first.
                    reSetDate = false
                    picker.returnData()
                    picker.dismiss()
                }
                tvCancel.setOnClickListener {
                    ClickTracker.track(it)

                    // reSetDate true makes the dismiss listener restore lastSelectDate.
                    reSetDate = true
                    picker.dismiss()
                }
                tvYangli.isSelected = true
                tvNongli.isSelected = false
                tvYangli.setOnClickListener {
                    ClickTracker.track(it)

                    // A tap on the mode already selected does nothing; otherwise both labels swap
                    // state and the wheels change calendar.
                    if (!tvYangli.isSelected) {
                        tvYangli.isSelected = true
                        tvNongli.isSelected = false
                        picker.setLunarCalendar(false)
                    }
                }
                tvNongli.setOnClickListener {
                    ClickTracker.track(it)

                    if (!tvNongli.isSelected) {
                        tvNongli.isSelected = true
                        tvYangli.isSelected = false
                        picker.setLunarCalendar(true)
                    }
                }

                // The label starts with the current selection written as a lunar date: year,
                // month, day and weekday.
                val currentSelectDateLunar = mViewModel.currentLunar.value
                val date = DateUtil.getSelectedCalendar(
                    currentSelectDateLunar?.year,
                    currentSelectDateLunar?.month,
                    currentSelectDateLunar?.day
                ).time
                val lunar = Lunar(date)
                val lunarYear = lunar.year
                val lunarMonth = CommonUtil.getNLMonthStr(
                    lunar.month - 1
                )
                val lunarDay = CommonUtil.getNLDayStr(
                    lunar.day - 1
                )
                val lunarWeek = CommonUtil.getNLWeekStr(lunar.week)
                currentNlTv?.setText(
                    lunarYear.toString() + "年" + lunarMonth + "月" + lunarDay + lunarWeek
                )
            }.setTimeSelectChangeListener { date ->
                val lunar =
                    Lunar(date)
                val lunarYear = lunar.year
                val lunarMonth = CommonUtil.getNLMonthStr(
                    lunar.month - 1
                )
                val lunarDay = CommonUtil.getNLDayStr(
                    lunar.day - 1
                )
                val lunarWeek = CommonUtil.getNLWeekStr(lunar.week)
                currentNlTv?.text =
                    lunarYear.toString() + "年" + lunarMonth + "月" + lunarDay + lunarWeek
            }

        val currentSelectDateLunar = mViewModel.currentLunar.value
        // The picker opens on the current selection and is attached to the activity's content
        // view; a null activity makes this cast throw.
        picker = timePickerBuilder.setDate(
            DateUtil.getSelectedCalendar(
                currentSelectDateLunar?.year,
                currentSelectDateLunar?.month,
                currentSelectDateLunar?.day
            )
        ).setDecorView(activity?.window?.decorView?.findViewById<View>(android.R.id.content) as ViewGroup).build()
        picker.show()
        // The listener is attached after show; both confirm and cancel dismiss the picker, so it
        // runs on either.
        picker.setOnDismissListener {
            // 点击取消后还原为之前选中的日期
            if (reSetDate) {
                // Restores the date stored in lastSelectDate, which cancel relies on to undo dates
                // picked while scrolling.
                val selectedDate = mViewModel.lastSelectDate.value
                mViewModel.setCurrentLunarByDay(
                    selectedDate?.year.toString(),
                    selectedDate?.month.toString(),
                    selectedDate?.day.toString()
                )
            }
        }
    }

    fun showGetGoldDialog(receiveData: ReceiveGoldData) {
        // Each call overwrites getGoldDialog, so onDestroy dismisses only the latest one.
        getGoldDialog = DialogHelper.showSuccessDialog(
            requireActivity() as AdBaseActivity<*, *>,
            receiveData,
            "查看今日黄历",
            { dialog ->
                seeVideoRewardAD {
                    // After the reward video the dialog closes and the points are doubled with the
                    // secret; the result opens this dialog again, so doubling can repeat.
                    dialog.dismiss()
                    val doublePointSecret = receiveData.doublePointSecret
                    mViewModel.doublePoint(doublePointSecret) { data ->
                        showGetGoldDialog(data)
                    }
                }
            }
        )
    }

    companion object {
        fun create(): CalendarFragment {
            val fragment = CalendarFragment()
            // An empty arguments bundle is set, so arguments is not null.
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
