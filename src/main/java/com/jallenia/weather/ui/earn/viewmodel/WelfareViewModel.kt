/*
 * Loads the ongoing lottery list for the welfare page and exposes it through lotteryData.
 * getWelfareData sends an empty parameter map through launch and execute. A success with non-null
 * data replaces the value of lotteryData, while failures and null data leave the previous value in
 * place.
 */
package com.jallenia.weather.ui.earn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.bean.LotteryData
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi

/**
 * 福利页 ViewModel：维护进行中的抽奖数据 lotteryData
 */
class WelfareViewModel : BaseViewModel<BaseRepository<*>>() {

    val lotteryData = MutableLiveData<LotteryData>()

    fun getWelfareData() {
        launch({
            execute {
                val params = HashMap<String, String>()
                getApi().ongoingLotteryList(params)
            }
        }, { result ->
            when (result) {
                is Result.Success -> {
                    result.data?.let { data ->
                        lotteryData.value = data
                    }
                }

                else -> {}
            }
        })
    }
}
