package com.jallenia.base.data.bean

/**
 * 一个抽奖：奖品、每次参与得的金币；看视频参与，最多 videoCounts 次，已参与 accessVideoNumber 次，
 * 每次参与得一个抽奖码
 */
data class LotteryDetailBean(
    var id: String = "",
    var title: String = "",
    var prize: String = "",
    var point: Int = 0,
    var videoCounts: Int = 0,
    var accessVideoNumber: Int = 0,
    var joinNumber: Int = 0,
    var ticketCodes: List<String> = emptyList(),
)
