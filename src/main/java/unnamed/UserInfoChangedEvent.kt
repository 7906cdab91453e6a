package unnamed

/** 用户信息变了（登录、绑定） */
class UserInfoChangedEvent
