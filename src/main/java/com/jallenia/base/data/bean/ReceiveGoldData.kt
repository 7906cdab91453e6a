package com.jallenia.base.data.bean

/**
 * 领取金币的结果：point/money 为领取后的总数，receivePoint 为本次领取数，
 * doublePointSecret 用于领取一次双倍
 */
data class ReceiveGoldData(
    var point: Long = 0,
    var money: String = "0.00",
    var todayPoint: Int = 0,
    var receivePoint: Int = 0,
    var doublePointSecret: String = "",
    var accessDoublePoint: Int = 0,
    var desType: Int = 1, // DialogHelper.DialogDesType.NORMAL：只有签到和登录奖励另设
    var accountType: Int = 0,
    var tips: String = "",
    var ticketCode: String = "",
)
