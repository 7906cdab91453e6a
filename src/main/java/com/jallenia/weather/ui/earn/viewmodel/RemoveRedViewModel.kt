/*
 * Wraps three network calls for a screen. Each one runs a getApi() request inside execute within
 * launch. A Result.Success either fills a LiveData or goes to a callback, and any other result is
 * dropped without notice. barrier fills receiveGoldLiveData, barrierProgress fills stormLiveData,
 * and receiveDoublePoint reports only through its callback.
 */
package com.jallenia.weather.ui.earn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.bean.StormBean
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi

class RemoveRedViewModel : BaseViewModel<BaseRepository<*>>() {

    val stormLiveData = MutableLiveData<StormBean>()
    val receiveGoldLiveData = MutableLiveData<ReceiveGoldData>()

    fun barrier(onSuccess: () -> Unit = {}) {
        launch(
            block = {
                execute {
                    getApi().barrier(hashMapOf())
                }
            },
            success = { result ->
                when (result) {
                    is Result.Success -> {
                        // The value is set before onSuccess runs, so the callback can already read
                        // the new receiveGoldLiveData.value.
                        receiveGoldLiveData.value = result.data
                        onSuccess()
                    }

                    else -> {}
                }
            }
        )
    }

    fun barrierProgress() {
        launch(
            block = {
                execute {
                    getApi().barrierProgress(hashMapOf())
                }
            },
            success = { result ->
                when (result) {
                    is Result.Success -> {
                        // Callers of barrierProgress get data only by observing this LiveData,
                        // because the method takes no callback.
                        stormLiveData.value = result.data
                    }

                    else -> {}
                }
            }
        )
    }

    fun receiveDoublePoint(doublePointSecret: String, onSuccess: (receiveGoldData: ReceiveGoldData) -> Unit) {
        launch(
            block = {
                execute {
                    // The secret is sent as the only map entry, under key doublePointSecret. The
                    // result is not stored in any LiveData.
                    getApi().receiveDoublePoint(hashMapOf("doublePointSecret" to doublePointSecret))
                }
            },
            success = { result ->
                when (result) {
                    is Result.Success -> {
                        onSuccess(result.data)
                    }

                    else -> {}
                }
            }
        )
    }
}
