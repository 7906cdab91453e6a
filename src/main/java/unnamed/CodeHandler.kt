/*
 * Server codes go to registered handlers in registration order, and dispatch stops at the first
 * handler that returns true. Both calls lock the registry, so registering never overlaps a
 * dispatch.
 */
package unnamed

/**
 * 服务端返回码的处理者：onCode 返回 true 表示已处理
 */
abstract class CodeHandler {
    abstract fun onCode(code: Int, msg: String?): Boolean
}

/**
 * 返回码处理者的登记处；请求失败时依次交给处理者，直到有一个处理
 */
object CodeHandlerRegistry {
    private val handlers = mutableListOf<CodeHandler>()

    @Synchronized
    fun register(handler: CodeHandler) {
        handlers.add(handler)
    }

    @Synchronized
    fun dispatch(code: Int, msg: String?): Boolean = handlers.any { it.onCode(code, msg) }
}
