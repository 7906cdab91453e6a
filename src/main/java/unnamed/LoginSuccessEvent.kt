package unnamed

/**
 * 手机号、一键或微信登录成功（登录信息已存好）
 */
class LoginSuccessEvent
