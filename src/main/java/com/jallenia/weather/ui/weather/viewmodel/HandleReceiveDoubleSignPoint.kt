/*
 * Applies the reply to a double sign-in gold claim to local storage and the shared point info.
 */
package com.jallenia.weather.ui.weather.viewmodel

import com.jallenia.base.config.PointInfoHelper
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.net.Result
import com.jallenia.base.util.MMKVUtil

/**
 * 领取双倍金币
 */
fun handleReceiveDoubleSignPoint(result: Result<ReceiveGoldData>, onSuccess: (ReceiveGoldData) -> Unit){
    // Saved before the result is checked, so the sign-in time is stored on Error too.
    MMKVUtil.save("last_sign_in_time",System.currentTimeMillis())
    when(result){
        is Result.Error -> {

        }
        is Result.Success -> {
            // Runs before the shared point info is updated, so PointInfoHelper still holds the old
            // values inside it.
            onSuccess.invoke(result.data)
            //user info refresh
            PointInfoHelper.pointInfo.money = result.data.money
            PointInfoHelper.pointInfo.point = result.data.point
            // Money and point are replaced, but todayPoint accumulates: 50 plus a receivePoint of
            // 20 gives 70.
            PointInfoHelper.pointInfo.todayPoint += result.data.receivePoint
        }
    }
}
