/*
 * Holds the latest push token, empty until set, and one weakly held listener. Nothing here calls
 * the listener, so callers read getTokenListener and invoke it themselves. A listener nothing else
 * references can be collected, so get() may return null.
 */
package unnamed

import java.lang.ref.WeakReference

/**
 * 推送 token 与等待它的观察者
 */
object PushTokenHolder {
    fun interface TokenListener {
        fun onTokenReceived(token: String)
    }

    @Volatile
    private var token: String = ""
    private var listener: WeakReference<TokenListener>? = null

    fun setToken(token: String) {
        this.token = token
    }

    fun getToken(): String = token

    fun setTokenListener(listener: TokenListener) {
        this.listener = WeakReference(listener)
    }

    fun getTokenListener(): WeakReference<TokenListener>? = listener
}
