/*
 * Fetches the life-index detail for a city and position and publishes it to observers.
 * lifeIndexDetail hands launch a request block, which packs the four arguments into a string map
 * and runs api.lifeIndexDetail through execute. It also hands launch a handler that receives the
 * resulting Result.
 */
package com.jallenia.weather.ui.weatherdetail.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.bean.LifeIndexDetailBean
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.api
import com.jallenia.base.data.net.execute

class LifeDetailViewModel : BaseViewModel<BaseRepository<*>>() {

    /* 生活指数详情数据 */
    val lifeIndexDetail = MutableLiveData<LifeIndexDetailBean>()

    /* 查询生活指数详情 */
    fun lifeIndexDetail(cityId: String,lon: String, lat: String,lifeIndexType : String) {
        launch(
            {
                val baseParamMap = hashMapOf<String, String>().apply {
                    put("cityId", cityId)
                    put("lon", lon)
                    put("lat", lat)
                    put("lifeIndexType", lifeIndexType)
                }
                execute{api.lifeIndexDetail(baseParamMap)}
            },

            {
                // Only Result.Success writes lifeIndexDetail. Any other result keeps the earlier
                // value, so observers see no change.
                when (it) {
                    is Result.Success -> lifeIndexDetail.value = it.data
                    else -> {

                    }
                }

            },


            )
    }



}
