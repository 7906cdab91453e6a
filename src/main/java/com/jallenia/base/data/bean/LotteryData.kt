package com.jallenia.base.data.bean

/**
 * 进行中的抽奖列表
 */
data class LotteryData(var list: List<LotteryDetailBean> = emptyList())
