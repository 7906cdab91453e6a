package com.jallenia.base.data.bean

/**
 * 消红包进度：第 level 关，本关已消 progress / total 个，今日还能消 todayLeft 个，每个得 point 金币
 */
data class StormBean(
    var level: Int = 1,
    var progress: Int = 0,
    var total: Int = 0,
    var todayLeft: Int = 0,
    var point: Int = 0,
)
