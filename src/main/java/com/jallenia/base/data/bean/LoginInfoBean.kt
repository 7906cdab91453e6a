package com.jallenia.base.data.bean

/**
 * 登录信息（游客、手机号或微信登录后服务端返回）；valid 为 0 表示账号已注销
 */
data class LoginInfoBean(
    var id: String = "",
    var token: String = "",
    var nickname: String? = null,
    var headimgurl: String? = null,
    var mobile: String? = null,
    var unionid: String? = null,
    var chooseCityId: Int = 0,
    var valid: Int = 1,
)
