package com.jallenia.base.data.bean

/**
 * 一个提现档位：uniqueCode 标识档位，money 为金额（元），point 为所需金币
 */
data class WithDrawItem(
    var uniqueCode: String = "",
    var money: String = "",
    var point: Int = 0,
)
