package com.jallenia.base.data.bean

import java.io.Serializable

/**
 * 用户保存的城市列表
 */
data class MyAddressBean(var list: ArrayList<ItemAddressBean> = ArrayList()) {
    /** 一个城市；skycon 为天气现象代码 */
    data class ItemAddressBean(
        var areaId: Int = 0,
        var areaName: String = "",
        var areaLevel: Int = 0,
        var lon: String = "",
        var lat: String = "",
        var parentName: String = "",
        var isSelect: Boolean = false,
        var skycon: String = "",
        var maxTemp: Int = 0,
        var minTemp: Int = 0,
        /** 非 0 为天气预警推送城市 */
        var defaultPush: Int = 0,
    ) : Serializable

    /** 保存城市的请求 */
    data class RequestAddressBean(
        var areaId: Int = 0,
        var lat: Any? = null,
        var lon: Any? = null,
        var areaName: Any? = null,
    )
}
