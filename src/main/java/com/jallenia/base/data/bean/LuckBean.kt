package com.jallenia.base.data.bean

/**
 * 幸运转盘状态：今日还能抽几次、免费次数、冷却剩余秒数、手机碎片进度（满 100）
 */
data class LuckBean(
    var todayLeftNumber: Int = 0,
    var remainNumber: Int = 0,
    var timeSlot: Int = 0,
    var mobileFragment: Int = 0,
)
