package com.jallenia.base.data.bean

/**
 * 作答结果：success 为 1 表示答对（同时带上领取的金币，可翻倍一次），0 表示答错
 */
data class SubmitAnswer(
    var success: Int = 0,
    var rightAnswer: String = "",
    var point: Long = 0,
    var money: String = "0.00",
    var receivePoint: Int = 0,
    var doublePointSecret: String = "",
    var accessDoublePoint: Int = 0,
)
