/*
 * Applies a successful bind-WeChat reward to the task center. It calls onSuccess first. If the
 * view state holds task center data, it then marks the type-2 newbie task as claimed, copies the
 * new point and money into the view data and PointInfoHelper, adds the received points to today's
 * total, and republishes the state. Failed results are ignored.
 */
package com.jallenia.weather.ui.earn.viewmodel

import com.jallenia.base.config.PointInfoHelper
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.net.Result
import com.jallenia.weather.util.DialogHelper

internal fun TaskCenterViewModel.handleBindWechatPointResult(
    result: Result<ReceiveGoldData>,
    onSuccess: (ReceiveGoldData) -> Unit
) {
    when (result) {
        is Result.Success -> {
            onSuccess(result.data)
            val currentViewState = mutableViewState.value
            val taskCenterData = currentViewState?.taskCenterData
            if (taskCenterData != null) {
                // 绑定微信的新手任务（type 2）标记为已领取
                taskCenterData.newbieTaskList.find { it.type == 2 }?.apply {
                    complete = -1
                }
                taskCenterData.point = result.data.point
                taskCenterData.money = result.data.money

                PointInfoHelper.pointInfo.money = result.data.money
                PointInfoHelper.pointInfo.point = result.data.point
                // 统计刷新
                PointInfoHelper.pointInfo.todayPoint += result.data.receivePoint
                mutableViewState.value = this.currentViewState.copy(taskCenterData = taskCenterData)
            }
            // This is set on every success, even when there is no task center data, and only after
            // onSuccess has already run.
            result.data.desType = DialogHelper.DialogDesType.LOGINWECHAT.ordinal
        }

        else -> {}
    }
}
