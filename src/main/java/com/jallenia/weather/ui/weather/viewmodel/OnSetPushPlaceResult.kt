/*
 * Records a city's areaId as the local push place once the server reports success; an Error result
 * leaves it unchanged.
 */
package com.jallenia.weather.ui.weather.viewmodel

import com.jallenia.base.data.bean.MyAddressBean
import com.jallenia.base.data.net.Result
import com.jallenia.weather.manager.LocalPlaceManager

/**
 * 设置推送城市
 */
fun onSetPushPlaceResult(result: Result<*>, item: MyAddressBean.ItemAddressBean){
    when (result) {
        is Result.Error -> {

        }
        is Result.Success -> {
            LocalPlaceManager.instance.setPushPlace(item.areaId)
        }
    }
}
