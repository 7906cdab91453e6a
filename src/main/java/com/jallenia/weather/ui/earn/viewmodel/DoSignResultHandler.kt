/*
 * Applies a successful sign-in: it marks the data as a SIGN dialog with account type 1 and stores
 * the double-point secret. It then adds one to the streak, marks the day signed, and copies the
 * totals into the view state and PointInfoHelper.
 */
package com.jallenia.weather.ui.earn.viewmodel

import com.jallenia.base.config.PointInfoHelper
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.net.Result
import com.jallenia.base.util.MMKVUtil
import com.jallenia.weather.util.DialogHelper

internal fun handleDoSignResult(
    result: Result<ReceiveGoldData>,
    onSuccess: (ReceiveGoldData) -> Unit,
    model: TaskCenterViewModel
) {
    if (result is Result.Success) {
        onSuccess.invoke(result.data)
        // These fields are set only after onSuccess returns, so a callback that reads them
        // straight away sees their old values.
        result.data.desType = DialogHelper.DialogDesType.SIGN.ordinal
        result.data.accountType = 1
        // The secret is saved before the null checks, so it is kept even when there is no view
        // state.
        MMKVUtil.save("double_point_secret", result.data.doublePointSecret)
        val state = model.mutableViewState.value ?: return
        val taskCenterData = state.taskCenterData ?: return
        taskCenterData.continuityDays += 1
        taskCenterData.signed = 1
        taskCenterData.point = result.data.point
        taskCenterData.money = result.data.money
        taskCenterData.todayPoint += result.data.receivePoint
        taskCenterData.doubleSignedSecret = result.data.doublePointSecret

        PointInfoHelper.pointInfo.money = result.data.money
        PointInfoHelper.pointInfo.point = result.data.point
        PointInfoHelper.pointInfo.todayPoint += result.data.receivePoint
        model.mutableViewState.value = model.currentViewState.copy(taskCenterData = taskCenterData)
    }
}
