package com.jallenia.base.data.bean

/**
 * 一道猜成语：question 中的 _ 为要猜的字，从 options 中选一个；答对得 point 金币
 */
data class IdiomGuessDetail(
    var id: Int = 0,
    var number: Int = 0,
    var question: String = "",
    var options: List<String> = emptyList(),
    var point: Int = 0,
)
