// Stand-in for a carrier one-key login SDK (the phone's own number, confirmed by the carrier; the
// app's code names no SDK), which cannot be had. The SIM's number is the system property
// `sim.number` (empty: no SIM), 13800138000 when unset. loginAuth answers with a one-use token that
// the server stand-in exchanges for the number, as the app's backend would with the carrier.
package onekey

import android.os.Handler
import android.os.Looper
import java.util.UUID

object OneKeyLoginManager {
    /** token → (number, expiry ms) */
    private val tokens = HashMap<String, Pair<String, Long>>()

    private fun simNumber(): String? = (System.getProperty("sim.number") ?: "13800138000").takeIf { it.isNotEmpty() }

    /** Pre-fetch: the masked number the login page shows, or null when the phone has no SIM. */
    fun getMaskedNumber(): String? = simNumber()?.let { it.take(3) + "****" + it.takeLast(4) }

    /** The user confirmed the number: [onResult] gets a token (or null and why), on the main thread. */
    fun loginAuth(onResult: (token: String?, msg: String) -> Unit) {
        val number = simNumber()
        val token = number?.let { n -> UUID.randomUUID().toString().also { synchronized(this) { tokens[it] = n to System.currentTimeMillis() + 120_000 } } }
        Handler(Looper.getMainLooper()).post { onResult(token, if (token == null) "未检测到手机卡" else "") }
    }

    /** The carrier's token exchange (server side): the number behind a live token, once. */
    @Synchronized
    fun exchangeToken(token: String): String? = tokens.remove(token)?.takeIf { it.second > System.currentTimeMillis() }?.first
}
