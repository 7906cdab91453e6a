package com.jallenia.base.data.bean

/**
 * 提现方式：1 已实名，直接提现；4 需先实名认证（并同意协议）
 */
data class WithdrawMethodBean(var withdrawMethod: Int? = null)
