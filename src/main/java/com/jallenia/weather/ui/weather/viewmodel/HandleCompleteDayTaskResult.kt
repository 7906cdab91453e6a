/*
 * Applies a successful daily-task claim: it runs the caller's callback, then copies the returned
 * money and point totals into the shared PointInfoHelper.pointInfo and adds receivePoint to
 * todayPoint. It also raises completeNumber on every cached daily task of type 5. A result that is
 * not Success changes nothing.
 */
package com.jallenia.weather.ui.weather.viewmodel

import com.jallenia.base.config.PointInfoHelper
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.net.Result

import unnamed.PointChangedEvent
import unnamed.TaskCenterDataHolder
import unnamed.a63

internal fun WeatherViewModel.handleCompleteDayTaskResult(
    result: Result<ReceiveGoldData>,
    onSuccess: (ReceiveGoldData) -> Unit
) {
    if (result is Result.Success) {
        onSuccess(result.data)
        a63.c().l(PointChangedEvent())
        val data = result.data
        // 更新金币和积分
        PointInfoHelper.pointInfo.money = data.money
        PointInfoHelper.pointInfo.point = data.point
        val pointInfo = PointInfoHelper.pointInfo
        // money and point are replaced with the server's totals, but todayPoint accumulates: a
        // todayPoint of 30 plus a receivePoint of 10 gives 40.
        pointInfo.todayPoint = pointInfo.todayPoint + data.receivePoint

        // 更新本地每日积分任务数据
        TaskCenterDataHolder.instance.getTaskCenterData()?.let { taskData ->
            taskData.pointDailyTaskList?.let { pointDailyTaskList ->
                pointDailyTaskList.forEach { item ->
                    if (item.type == 5) {
                        // When no task data is cached, or its list is null, this step is skipped.
                        item.completeNumber += 1
                    }
                }
                TaskCenterDataHolder.instance.getTaskCenterData()?.pointDailyTaskList = pointDailyTaskList
            }
        }
    }
}
