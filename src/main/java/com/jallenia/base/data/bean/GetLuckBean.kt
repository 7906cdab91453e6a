package com.jallenia.base.data.bean

/**
 * 一次抽奖的结果：停在第 index 格；偶数格得金币 receivePoint，奇数格得手机碎片 receiveMobileFragment；
 * point/money 为抽奖后的总数，mobileFragment 为碎片总数
 */
data class GetLuckBean(
    var index: Int = 0,
    var mobileFragment: Int = 0,
    var receiveMobileFragment: Int = 0,
    var receivePoint: Int = 0,
    var point: Long = 0,
    var money: String = "0.00",
)
