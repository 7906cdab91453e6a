/*
 * Handles a successful daily-task completion: it passes the data to the callback, adds one to the
 * task's completion count unless its type is 3, and copies point and money into the view state and
 * PointInfoHelper. Failures are ignored.
 */
package com.jallenia.weather.ui.earn.viewmodel

import com.jallenia.base.config.PointInfoHelper
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.bean.TaskCenterData
import com.jallenia.base.data.net.Result

internal fun handleCompleteDayTaskResult(
    result: Result<ReceiveGoldData>,
    onSuccess: (ReceiveGoldData) -> Unit,
    model: TaskCenterViewModel,
    dayTask: TaskCenterData.PointDailyTask
) {
    if (result is Result.Success) {
        onSuccess.invoke(result.data)
        // The callback has already run, so a null view state or task data skips only the count and
        // total updates.
        val state = model.mutableViewState.value ?: return
        val taskCenterData = state.taskCenterData ?: return
        // Type 3 tasks do not count completions
        if (dayTask.type != 3) dayTask.completeNumber += 1
        taskCenterData.point = result.data.point
        taskCenterData.money = result.data.money
        PointInfoHelper.pointInfo.money = result.data.money
        PointInfoHelper.pointInfo.point = result.data.point
        // Point and money are overwritten, but today's total is added to; 40 plus a receivePoint
        // of 10 gives 50.
        PointInfoHelper.pointInfo.todayPoint += result.data.receivePoint
        model.mutableViewState.value = model.currentViewState.copy(taskCenterData = taskCenterData)
    }
}
