/*
 * Loads the user's address list. A failed request gives an empty list, so callers always get a
 * list back.
 */
package com.jallenia.weather.ui.weather.viewmodel

import com.jallenia.base.data.bean.MyAddressBean
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.api
import com.jallenia.base.data.net.execute

/**
 * 加载地址列表
 */
suspend fun fetchPlaceList(): ArrayList<MyAddressBean.ItemAddressBean> {
    // The request sends an empty parameter map.
    val res = execute {
        api.getMyAddressList(HashMap<String, String>())
    }
    // Any result other than Success returns a new empty list instead of an error.
    return if (res is Result.Success)
        res.data.list
    else
        arrayListOf<MyAddressBean.ItemAddressBean>()
}
