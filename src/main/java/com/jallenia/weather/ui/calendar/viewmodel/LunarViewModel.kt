/*
 * Computes lunar-calendar data for a day and handles point-reward requests, publishing results
 * through LiveData. Lunar values are calculated from a date or day id and posted to lunarLiveData,
 * and updateLunarItem derives a new value from the current one. doublePoint and completeDayTask
 * send requests through the base launch/execute helpers and put successful reward data into
 * receiveGoldLiveData. completeDayTask also updates the shared point info and the cached daily
 * task list. dayTaskCompleted is cleared when completeDayTask starts and is set true only by
 * markDayTaskCompleted.
 */
package com.jallenia.weather.ui.calendar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.config.PointInfoHelper
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.bean.TaskCenterData
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi
import com.jallenia.weather.ui.calendar.repository.CalendarRepository
import kotlinx.coroutines.launch
import unnamed.DayTaskCompletedEvent
import unnamed.EventBus
import unnamed.LifeIndexUtil
import unnamed.LunarCalculator
import unnamed.LunarDay
import unnamed.TaskCenterCache
import java.util.Date

class LunarViewModel : BaseViewModel<CalendarRepository>() {

    val lunarLiveData = MutableLiveData<LunarDay>()
    val receiveGoldLiveData = MutableLiveData<ReceiveGoldData?>()
    var dayTask = TaskCenterData.PointDailyTask()

    var doublePointEnabled = false
    var dayTaskCompleted = false
        private set

    fun loadToday() = getLunarByDate(Date())

    fun getLunarByDate(date: Date) {
        viewModelScope.launch {
            // viewModelScope runs on the main thread by default, which setting value directly
            // requires.
            lunarLiveData.value = LunarCalculator.lunarOf(date)
        }
    }

    fun getLunarById(id: Int) {
        viewModelScope.launch {
            val date = LifeIndexUtil.dateOf(id)
            lunarLiveData.value = LunarCalculator.lunarOf(date)
        }
    }

    /**
     * If no lunar value has been loaded yet, nothing happens; otherwise the current day is
     * replaced by its withItem result.
     */
    fun updateLunarItem(dayNumberId: Int) {
        // 重新根据新 id 计算
        lunarLiveData.value?.let {
            lunarLiveData.value = it.withItem(dayNumberId)
        }
    }

    fun doublePoint(doublePointSecret: String) {
        launch(block = {
            val params = HashMap<String, String>()
            params["doublePointSecret"] = doublePointSecret
            execute { getApi().receiveDoublePoint(params) }
        }, success = {
            if (it is Result.Success) {
                // Non-success results leave receiveGoldLiveData unchanged.
                receiveGoldLiveData.value = it.data
            }
        })
    }

    fun completeDayTask(dayTask: TaskCenterData.PointDailyTask) {
        // The request's success branch never sets this back to true, so only markDayTaskCompleted
        // does.
        dayTaskCompleted = false
        launch(block = {
            val params = HashMap<String, String>()
            params["dailyType"] = dayTask.type.toString()
            execute { getApi().receiveDailyTaskPoint(params) }
        }, success = {
            if (it is Result.Success) {
                // The event is posted before the shared point info below is changed.
                EventBus.getDefault().post(DayTaskCompletedEvent())
                receiveGoldLiveData.value = it.data

                // Money and point are overwritten with the server's totals, while todayPoint is
                // incremented by receivePoint.
                PointInfoHelper.getPointInfo().money = (it.data.money)
                PointInfoHelper.getPointInfo().point = (it.data.point)
                PointInfoHelper.getPointInfo().todayPoint += it.data.receivePoint
                val pointDailyTaskList = TaskCenterCache.taskCenter?.pointDailyTaskList
                if (pointDailyTaskList != null) {
                    // Each cached task of type 6 gets completeNumber raised by one, for example
                    // from 2 to 3.
                    for (index in pointDailyTaskList.indices) {
                        if (pointDailyTaskList[index].type == 6) {
                            pointDailyTaskList[index].completeNumber =
                                pointDailyTaskList[index].completeNumber + 1

                        }
                    }
                    // The list was changed in place and is written back to the cache as the same
                    // object.
                    TaskCenterCache.taskCenter?.pointDailyTaskList = (pointDailyTaskList)
                }
            }
        })
    }

    fun markDayTaskCompleted() {
        dayTaskCompleted = true
    }
}
