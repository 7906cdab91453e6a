/*
 * Handles a successful bind-mobile reward. It calls onSuccess first. If task-center data is
 * cached, it sets complete to -1 on the first newbie task of type 1, copies the returned point and
 * money into that data and into PointInfoHelper.pointInfo, and re-emits the view state. It then
 * sets the result's desType for the dialog. A failed result changes nothing.
 */
package com.jallenia.weather.ui.earn.viewmodel

import com.jallenia.base.config.PointInfoHelper
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.bean.TaskCenterData
import com.jallenia.base.data.net.Result
import com.jallenia.weather.util.DialogHelper

internal fun TaskCenterViewModel.handleReceiveBindMobilePoint(
    result: Result<ReceiveGoldData>,
    onSuccess: (ReceiveGoldData) -> Unit,
) {
    if (result is Result.Success) {
        onSuccess(result.data)
        //绑定手机成功完成任务
        //刷新taskCenterData
        val taskCenterData: TaskCenterData? = mutableViewState.value?.taskCenterData
        if (taskCenterData != null) {
            for (task in taskCenterData.newbieTaskList) {
                if (task.type == 1) {
                    task.complete = -1
                    break
                }
            }
            taskCenterData.point = result.data.point
            taskCenterData.money = result.data.money

            //刷新pointInfo
            PointInfoHelper.pointInfo.money = result.data.money
            PointInfoHelper.pointInfo.point = result.data.point
            // todayPoint grows by receivePoint, while point and money are overwritten with the
            // totals the server sent.
            PointInfoHelper.pointInfo.todayPoint += result.data.receivePoint

            mutableViewState.value = currentViewState.copy(taskCenterData = taskCenterData)
        }

        result.data.desType =
            DialogHelper.DialogDesType.LOGINPHONE.ordinal
    }
}
