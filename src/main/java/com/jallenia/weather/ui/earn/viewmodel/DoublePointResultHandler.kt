/*
 * Applies a successful double-point result. When dialogType equals the SIGN ordinal, it marks the
 * sign reward as doubled and sets account type 1. It then copies point and money into the view
 * state and PointInfoHelper and adds receivePoint to PointInfoHelper's today total.
 */
package com.jallenia.weather.ui.earn.viewmodel

import com.jallenia.base.config.PointInfoHelper
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.net.Result
import com.jallenia.weather.util.DialogHelper

internal fun handleDoublePointResult(
    result: Result<ReceiveGoldData>,
    onSuccess: (ReceiveGoldData) -> Unit,
    model: TaskCenterViewModel,
    dialogType: Int
) {
    if (result is Result.Success) {
        onSuccess.invoke(result.data)

        val state = model.mutableViewState.value ?: return
        val taskCenterData = state.taskCenterData ?: return
        // Any other dialogType updates only the totals and leaves doubleSigned unchanged.
        if (dialogType == DialogHelper.DialogDesType.SIGN.ordinal) {
            taskCenterData.doubleSigned = 1
            result.data.accountType = 1
        }
        taskCenterData.point = result.data.point
        taskCenterData.money = result.data.money
        PointInfoHelper.pointInfo.money = result.data.money
        PointInfoHelper.pointInfo.point = result.data.point
        PointInfoHelper.pointInfo.todayPoint += result.data.receivePoint
        model.mutableViewState.value = model.currentViewState.copy(taskCenterData = taskCenterData)
    }
}
