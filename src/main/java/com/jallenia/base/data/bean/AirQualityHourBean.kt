package com.jallenia.base.data.bean

import java.io.Serializable

/**
 * 未来 24 小时的空气质量与温度；minTop 等为折线图的上下界（由 view model 计算）
 */
class AirQualityHourBean : Serializable {
    var list: List<ListBean> = ArrayList()
    var minTop = 0
    var maxTop = 0
    var minBottom = 0
    var maxBottom = 0

    /** 一小时：time 为 HH:mm */
    class ListBean : Serializable {
        var time: String = ""
        var temperature: String = "0"
        var aqi: Int = 0
        var aqiEnum: Int = 0
    }
}
