package unnamed

/**
 * 全局消息；type 为 -1 表示已退出登录
 */
data class MessageEvent(val type: Int)
