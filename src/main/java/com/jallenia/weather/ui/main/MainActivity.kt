/*
 * Hosts four tab fragments in one container. Each is created on first selection and then kept, so
 * later switches only hide and show it. selectTab is the single entry point: the task and
 * navigation methods call it and cast the returned fragment to the tab's type, which holds because
 * newTab maps each index to that type. The home city is cached in lineCity so that the 15-day tab
 * can be seeded when created later and kept in sync while it exists. Red-packet and double-reward
 * results open a reward dialog, whose rewarded video triggers the double claim.
 */
package com.jallenia.weather.ui.main

import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.bean.TaskCenterData
import com.jallenia.base.util.MMKVUtil
import com.jallenia.base.util.TimeUtil
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.ui.weather.fragment.HomeContainerFragment
import com.jallenia.weather.ui.calendar.fragment.CalendarFragment
import com.jallenia.weather.ui.earn.activity.TaskCenterFragment
import com.jallenia.weather.ui.weather.fragment.WeatherLineFragment
import com.jallenia.weather.util.DialogHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityMainBinding
import unnamed.DeviceIdManager
import unnamed.MessageEvent

/**
 * 主页面：天气、15日、日历、赚钱四个页签，以及定时红包和签到入口
 */
class MainActivity : AdBaseActivity<MainViewModel, ActivityMainBinding>() {
    /**
     * One slot per tab, indexed by the TAB_ constants, and null until that tab is first shown.
     */
    private val tabs = arrayOfNulls<Fragment>(TAB_COUNT)
    /**
     * Stays -1 until initView selects the weather tab.
     */
    private var currentTab = -1

    /** 首页当前城市（名称、id、经度、纬度），15 日页签创建时用 */
    private var lineCity: List<Any>? = null

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun regEvent(): Boolean = true

    override fun initView() {
        // Tab views are listed in TAB_ order, so each view's index is the tab it selects.
        listOf(mDataBinding.tabWeather, mDataBinding.tabTrend, mDataBinding.tabCalendar, mDataBinding.tabTask)
            .forEachIndexed { index, tab -> tab.setOnClickListener { selectTab(index) } }
        mDataBinding.flSign.setOnClickListener { showSignIn(true) }
        mDataBinding.tvRedPacket.setOnClickListener { mViewModel.receiveRedPacketPoint() }
        selectTab(TAB_WEATHER)
    }

    override fun initDataObserver() {
        // 定时红包的结果
        mViewModel.getRedPacketPointData().observe(this) { showGold(it, "领取红包") }
        // 双倍领取的结果
        mViewModel.getDoublePointData().observe(this) { showGold(it, "红包翻倍") }
    }

    override fun loadData() {
        mViewModel.getMemberInfo()
        // Runs the device id upgrade only while DeviceIdManager reports it as not yet done.
        if (!DeviceIdManager.isDeviceIdUpgraded()) mViewModel.upgradeDeviceId()
    }

    /**
     * Watching the video from the dialog dismisses it and claims the double reward with this
     * result's secret. That result comes back through getDoublePointData and opens this dialog
     * again.
     */
    private fun showGold(data: ReceiveGoldData, name: String) {
        DialogHelper.showSuccessDialog(this, data, name, { dialog: Dialog ->
            startRewardVideoAD(onReward = {
                dialog.dismiss()
                mViewModel.receiveDoublePoint(data.doublePointSecret)
            })
        })
    }

    private fun newTab(index: Int): Fragment = when (index) {
        TAB_WEATHER -> HomeContainerFragment.newInstance(null)
        // lineCity holds name, id, longitude and latitude in that order, so these casts depend on
        // updateWeatherLine building it that way.
        TAB_TREND -> WeatherLineFragment.create().also { f -> lineCity?.let { f.setCityInfo(it[0] as String, it[1] as Int, it[2] as String, it[3] as String, null) } }
        TAB_CALENDAR -> CalendarFragment.create()
        else -> TaskCenterFragment.create()
    }

    /** 切换到第 index 个页签，页签首次显示时创建 */
    fun selectTab(index: Int): Fragment {
        val transaction = supportFragmentManager.beginTransaction()
        // 隐藏的页签停在 STARTED，显示的页签重新 onResume（刷新积分、用户信息等）
        tabs.forEachIndexed { i, fragment -> if (i != index && fragment != null) transaction.hide(fragment).setMaxLifecycle(fragment, Lifecycle.State.STARTED) }
        // A new fragment is stored and added with a tag such as tab2 in the same transaction that
        // shows it.
        val fragment = tabs[index] ?: newTab(index).also {
            tabs[index] = it
            transaction.add(R.id.fl_container, it, "tab$index")
        }
        // Commits synchronously so callers can use the returned fragment at once. Allowing state
        // loss lets this run even after state has been saved.
        transaction.show(fragment).setMaxLifecycle(fragment, Lifecycle.State.RESUMED).commitNowAllowingStateLoss()
        currentTab = index
        listOf(mDataBinding.tabWeather, mDataBinding.tabTrend, mDataBinding.tabCalendar, mDataBinding.tabTask)
            .forEachIndexed { i, tab -> tab.isSelected = i == index }
        return fragment
    }

    /** 任务：15 日页签的天气变化（滑动完成任务） */
    fun showWeatherPage() {
        selectTab(TAB_TREND)
    }

    fun showWeatherTrend() {
        selectTab(TAB_TREND)
    }

    fun showCalendar(year: Int, month: Int, day: Int) {
        (selectTab(TAB_CALENDAR) as CalendarFragment).setLunarDate(year.toString(), month.toString(), day.toString())
    }

    fun showAlmanac() {
        (selectTab(TAB_CALENDAR) as CalendarFragment).refreshIfInitialized()
    }

    /** 签到入口：今天的签到还能翻倍时在天气页翻倍，否则到赚钱页签签到 */
    fun showSignIn(sign: Boolean) {
        // 今天已签到、还没翻倍：在天气页看视频翻倍
        if (sign && MMKVUtil.get("double_point_secret", "") != "" && !TimeUtil.isToday(MMKVUtil.get("last_sign_in_time", 0L) as Long)) {
            // Taken only when sign is true, a double secret is stored and last_sign_in_time is not
            // today.
            return (selectTab(TAB_WEATHER) as HomeContainerFragment).onDoubleSign()
        }
        // Read before selectTab, which creates the tab if needed. A newly created tab loads
        // through lazy loading, so lazyLoadData runs here only for one that already existed.
        val created = tabs[TAB_TASK] != null
        // 页签已在时重新加载任务数据：今日未签到则自动签到（首次创建时由懒加载完成）
        (selectTab(TAB_TASK) as TaskCenterFragment).run { if (sign && created) lazyLoadData() }
    }

    /** 任务：到 15 日页签看指定城市的天气变化；没有定位城市（lon 为空）时看首页当前城市 */
    fun selectPlaceForTask(areaName: String, areaId: Int, lon: String, lat: String, task: TaskCenterData.PointDailyTask) {
        // The cached home city is used only when lon is empty and a city has been cached. With lon
        // "" and no cached city, the given name and the empty lon are used.
        val city = lineCity?.takeIf { lon.isEmpty() } ?: listOf(areaName, areaId, lon, lat)
        (selectTab(TAB_TREND) as WeatherLineFragment).setCityInfo(city[0] as String, city[1] as Int, city[2] as String, city[3] as String, task)
    }

    /** 任务：到天气页签看生活指数 */
    fun startNotificationTask(task: TaskCenterData.PointDailyTask) {
        (selectTab(TAB_WEATHER) as HomeContainerFragment).showPointTask(task)
    }

    /** 任务：到日历页签看黄历 */
    fun startExtraDailyTask(task: TaskCenterData.PointDailyTask) {
        (selectTab(TAB_CALENDAR) as CalendarFragment).showTask(task)
    }

    /** 首页城市变化时同步 15 日页签的城市 */
    fun updateWeatherLine(areaName: String, areaId: Int, lon: String, lat: String) {
        // Cached even when the 15-day tab doesn't exist yet, so that newTab can apply it on
        // creation.
        lineCity = listOf(areaName, areaId, lon, lat)
        (tabs[TAB_TREND] as? WeatherLineFragment)?.setCityInfo(areaName, areaId, lon, lat, null)
    }

    fun playRewardVideo(onReward: () -> Unit) {
        startRewardVideoAD(onReward = onReward)
    }

    /** 退出登录后（关于页注销）回到天气页签，并按新的游客身份刷新会员信息 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Any other event type is ignored.
        if (event.type == -1) {
            selectTab(TAB_WEATHER)
            mViewModel.getMemberInfo()
        }
    }

    companion object {
        /**
         * Each tab index is also its position in tabs and in the tab view list.
         */
        const val TAB_WEATHER = 0
        const val TAB_TREND = 1
        const val TAB_CALENDAR = 2
        const val TAB_TASK = 3
        private const val TAB_COUNT = 4
    }
}
