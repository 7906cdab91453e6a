/*
 * Claims the points of one daily task by sending its type as the dailyType field to
 * receiveDailyTaskPoint; execute returns the reply as a Result that handleCompleteDayTaskResult
 * can apply.
 */
package com.jallenia.weather.ui.weather.viewmodel

import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.bean.TaskCenterData
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi

internal suspend fun WeatherViewModel.requestCompleteDayTask(dayTask: TaskCenterData.PointDailyTask): Result<ReceiveGoldData> {
    val map = HashMap<String, String>()
    map["dailyType"] = dayTask.type.toString()
    return execute {
        getApi().receiveDailyTaskPoint(map)
    }
}
