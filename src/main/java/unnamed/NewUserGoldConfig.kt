/*
 * Returns the fixed text "0.3"; nothing is read from storage or the network.
 */
package unnamed

/**
 * 新人红包金额（元）
 */
object NewUserGoldConfig {
    private const val NEW_USER_MONEY = "0.3"

    fun money(): String = NEW_USER_MONEY
}
