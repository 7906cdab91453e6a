package com.jallenia.base.data.bean

/**
 * 猜成语额外奖励：已答对的题数、已领过额外奖励的题数档、每档奖励的金币
 */
data class IdiomExtraRewardBean(
    var rightNumber: Int = 0,
    var receivedList: List<Int> = emptyList(),
    var point: Int = 0,
)
