package com.jallenia.base.data.bean

/**
 * 推啊游戏今日已玩次数
 */
data class TuiANumData(var gameCounts: Int = 0)
