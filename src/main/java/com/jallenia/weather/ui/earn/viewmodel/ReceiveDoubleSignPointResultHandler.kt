/*
 * Records the sign-in time and applies a double sign-in reward. On success it calls onSuccess and
 * updates the shared PointInfoHelper totals. If the view state and task center data exist, it also
 * flags the day as double-signed, sets accountType on the result and republishes the state with
 * the new point and money. Failures change nothing else.
 */
package com.jallenia.weather.ui.earn.viewmodel

import com.jallenia.base.config.PointInfoHelper
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.net.Result
import com.jallenia.base.util.MMKVUtil

internal fun TaskCenterViewModel.handleDoubleSignPointResult(
    result: Result<ReceiveGoldData>,
    onSuccess: (ReceiveGoldData) -> Unit
) {
    // This runs before the result is checked, so a failed request still updates last_sign_in_time.
    MMKVUtil.save("last_sign_in_time", System.currentTimeMillis())
    when (result) {
        is Result.Success -> {
            onSuccess(result.data)
            PointInfoHelper.pointInfo.money = result.data.money
            PointInfoHelper.pointInfo.point = result.data.point
            // 统计刷新
            PointInfoHelper.pointInfo.todayPoint += result.data.receivePoint
            val currentViewState = mutableViewState.value
            if (currentViewState != null) {
                val taskCenterData = currentViewState.taskCenterData
                if (taskCenterData != null) {
                    taskCenterData.doubleSigned = 1
                    result.data.accountType = 1
                    taskCenterData.point = result.data.point
                    taskCenterData.money = result.data.money
                    mutableViewState.value = currentViewState.copy(taskCenterData = taskCenterData)
                }
            }
        }

        else -> {}
    }
}
