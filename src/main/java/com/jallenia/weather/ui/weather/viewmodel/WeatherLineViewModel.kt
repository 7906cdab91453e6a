/*
 * Holds the 15-day page's daily list, selected day, lunar date and 40-day trend as LiveData.
 * loadDailyWeather fetches one day's detail, patches it into the existing list and derives the
 * lunar date from the device calendar. The task state (fromTask, taskStarted, goldReceived and the
 * attached daily task) decides whether the page still pays out. receiveGold marks the payout
 * before requesting, then updates the shared point info and bumps the task's completion count on
 * success.
 */
package com.jallenia.weather.ui.weather.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.config.PointInfoHelper
import com.jallenia.base.data.bean.FortyDayTrendBean
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.bean.TaskCenterData
import com.jallenia.base.data.bean.WeatherDailyBeanV2
import com.jallenia.base.data.model.LunarDate
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.api
import com.jallenia.base.data.net.execute
import org.greenrobot.eventbus.EventBus
import unnamed.GoldReceivedEvent
import unnamed.LifeIndexUtil
import unnamed.LunarDay
import unnamed.WeatherRepository
import java.util.Calendar

/**
 * 15 日天气趋势：逐日列表、选中一天的详情与农历、40 日趋势；“看15日天气”任务（type 4）的金币
 */
class WeatherLineViewModel : BaseViewModel<WeatherRepository>() {
    private val dailyWeatherData = MutableLiveData<WeatherDailyBeanV2>()
    private val selectedDayData = MutableLiveData<WeatherDailyBeanV2.ItemWeatherDailyBeanV2>()
    private val lunarDateData = MutableLiveData<LunarDate>()
    private val fortyTrendData = MutableLiveData<FortyDayTrendBean>()

    private var fromTask = false
    private var taskStarted = false
    private var goldReceived = false
    private var pointDailyTask: TaskCenterData.PointDailyTask? = null
    /**
     * Request parameters for the gold claim. type starts at 4 and follows the attached task's
     * type.
     */
    private val goldParams = TaskCenterData.PointDailyTask(type = 4)

    fun getDailyWeatherData(): MutableLiveData<WeatherDailyBeanV2> = dailyWeatherData
    fun getSelectedDayData(): LiveData<WeatherDailyBeanV2.ItemWeatherDailyBeanV2> = selectedDayData
    fun getLunarDateData(): LiveData<LunarDate> = lunarDateData
    fun getFortyTrendData(): MutableLiveData<FortyDayTrendBean> = fortyTrendData

    /**
     * 取第 [day] 天（0 昨天、1 今天……）的详情，换下逐日列表中的那一项并选中它
     */
    fun loadDailyWeather(code: String, lon: String, lat: String, day: Int) {
        launch(block = {
            execute {
                api.getDailyWeather(hashMapOf("cityId" to code, "lon" to lon, "lat" to lat, "day" to day.toString()))
            }
        }, success = {
            if (it is Result.Success) {
                // The list item is replaced only when the list exists and day is a valid index;
                // otherwise only the selection and lunar date change.
                dailyWeatherData.value?.weatherDailyList?.let { list -> if (day in list.indices) list[day] = it.data }
                selectedDayData.value = it.data
                // Day 0 is yesterday, so the offset is day - 1: day 1 is today and day 3 is two
                // days ahead.
                val date = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, day - 1) }.time
                lunarDateData.value = LifeIndexUtil.toLunarDate(LunarDay.fromDate(date))
            }
        })
    }

    fun setFromTask(fromTask: Boolean) {
        this.fromTask = fromTask
    }

    fun isFromTask(): Boolean = fromTask

    /** 金币还没领：没有任务，或任务今天还没做满 */
    fun isTaskUnfinished(): Boolean =
        !goldReceived && (pointDailyTask?.let { it.completeNumber < it.total.coerceAtLeast(1) } ?: true)

    fun setTaskStarted(started: Boolean) {
        taskStarted = started
    }

    fun setPointDailyTask(task: TaskCenterData.PointDailyTask) {
        pointDailyTask = task
        // Keeps the claim type in step with the attached task, so a task of type 5 makes
        // getGoldParams carry type 5.
        goldParams.type = task.type
    }

    fun getGoldParams(): TaskCenterData.PointDailyTask = goldParams

    /** 领任务金币；发出请求前就记为已领，滑动时不会重复领取 */
    fun receiveGold(params: TaskCenterData.PointDailyTask, onSuccess: (ReceiveGoldData) -> Unit) {
        // The flag stays true even if the request fails, so isTaskUnfinished returns false either
        // way.
        goldReceived = true
        launch(block = {
            execute { api.receiveDailyTaskPoint(hashMapOf("dailyType" to params.type.toString())) }
        }, success = {
            if (it is Result.Success) {
                PointInfoHelper.pointInfo.point = it.data.point
                PointInfoHelper.pointInfo.money = it.data.money
                // todayPoint accumulates, while point and money are replaced with the server's
                // totals.
                PointInfoHelper.pointInfo.todayPoint += it.data.receivePoint
                // Counted locally, so isTaskUnfinished sees the new count without reloading the
                // task.
                pointDailyTask?.let { task -> task.completeNumber += 1 }
                EventBus.getDefault().post(GoldReceivedEvent())
                onSuccess(it.data)
            }
        })
    }

    /**
     * Failures are silent; onSuccess runs only on Success.
     */
    fun receiveDoubleGold(doublePointSecret: String, onSuccess: (ReceiveGoldData) -> Unit) {
        launch(block = {
            execute { api.receiveDoublePoint(hashMapOf("doublePointSecret" to doublePointSecret)) }
        }, success = {
            if (it is Result.Success) onSuccess(it.data)
        })
    }
}
