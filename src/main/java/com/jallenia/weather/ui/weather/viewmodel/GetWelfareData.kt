/*
 * Fetches lottery data by running welfareDataRequest through execute, which yields a Result.
 */
package com.jallenia.weather.ui.weather.viewmodel

import com.jallenia.base.data.bean.LotteryData
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute

suspend fun getWelfareData(): Result<LotteryData>{
    return execute { welfareDataRequest()}
}
