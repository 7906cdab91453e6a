package com.jallenia.base.data.model

/**
 * 《灵活就业合作伙伴协议》页面地址
 */
data class WithdrawAgreementBean(var url: String = "")
