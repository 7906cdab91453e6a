package com.jallenia.base.data.model

/**
 * 最近一次提现申请：withdrawStatus 0 处理中、1 成功、2 失败；retryStatus 为 2 时可修改信息重新提交
 */
data class WithdrawLogBean(
    var id: Long? = null,
    var withdrawStatus: Int? = null,
    var retryStatus: Int? = null,
    var applyFailReason: String? = null,
    var failReason: String? = null,
    var realName: String? = null,
    var mobile: String? = null,
    var idCardNo: String? = null,
    var uniqueCode: String? = null,
)
