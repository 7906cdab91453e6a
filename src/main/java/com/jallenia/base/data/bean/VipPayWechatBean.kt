package com.jallenia.base.data.bean

/**
 * 微信支付下单结果（purchaseMember），用来拼 PayReq
 */
data class VipPayWechatBean(
    var appId: String = "",
    var partnerId: String = "",
    var prepayId: String = "",
    var packageValue: String = "",
    var nonceStr: String = "",
    var timeStamp: String = "",
    var sign: String = "",
)
