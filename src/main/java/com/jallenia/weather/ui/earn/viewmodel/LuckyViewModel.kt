/*
 * Loads the turntable info and performs turntable draws through the shared API, and posts each
 * successful result to its own LiveData for observers. Both methods send an empty request map,
 * wrap the call in execute, and check the returned Result in launch's success callback.
 */
package com.jallenia.weather.ui.earn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.bean.GetLuckBean
import com.jallenia.base.data.bean.LuckBean
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi
import com.jallenia.base.util.NetworkUtil
import com.jallenia.base.util.ToastUtil

/**
 * 描述　:幸运大转盘
 */
class LuckyViewModel: BaseViewModel<BaseRepository<*>>() {

    /**
     * Set only by a successful info load, so it keeps its old value when a load fails.
     */
    val turntableInfo = MutableLiveData<LuckBean>()
    val turntableDraw = MutableLiveData<GetLuckBean>()


    /**
     * onFail runs for every result that is not Success and does nothing by default.
     */
    fun drawTurntable(onFail:()->Unit = {}) {
        launch({
            execute { getApi().turntableDraw(hashMapOf()) }
        }, success = {
            when(it) {
                is Result.Success -> {
                    turntableDraw.value = it.data
                }
                else -> {
                    onFail()
                }
            }
        })
    }

    fun loadTurntableInfo() {
        launch({
            execute { getApi().turntableInfo(hashMapOf()) }
        }, success = {
            when (it) {
                is Result.Success -> {
                    turntableInfo.value = it.data
                }
                is Result.Error -> {
                    // The toast shows only when the device is offline, so other errors pass
                    // silently.
                    if (!NetworkUtil.isConnected()) {
                        ToastUtil.showLong("当前网络不佳~")
                    }
                }
            }
        })
    }


}
