package com.jallenia.base.data.bean

/**
 * 已成功提现的档位
 */
data class WithdrawRecordBean(var uniqueCodeList: List<String> = emptyList())
