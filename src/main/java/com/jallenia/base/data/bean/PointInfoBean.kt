package com.jallenia.base.data.bean

/**
 * 金币信息：总金币、折合金额、今日金币
 */
data class PointInfoBean(
    var point: Long = 0,
    var money: String = "0.00",
    var todayPoint: Int = 0,
)
