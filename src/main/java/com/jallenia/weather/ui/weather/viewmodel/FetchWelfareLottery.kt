/*
 * Requests the ongoing welfare lottery list with no parameters.
 */
package com.jallenia.weather.ui.weather.viewmodel

import com.jallenia.base.data.bean.LotteryData
import com.jallenia.base.data.net.BaseResponse
import com.jallenia.base.data.net.api

/**
 * 加载福利抽奖数据
 */
suspend fun fetchWelfareLottery():
        BaseResponse<LotteryData> {

    // Returns the BaseResponse unwrapped, so the caller has to check it itself.
    return api.ongoingLotteryList(HashMap<String, String>())
}
