/*
 * Builds a random masked phone number for display.
 */
package unnamed

import java.util.Random

/**
 * 跑马灯里的用户名：随机的打码手机号，如 138****6021
 */
object UserHelper {
    private val prefixes = arrayOf("130", "135", "138", "150", "159", "186", "188")

    fun nickname(): String {
        val random = Random()
        // The suffix is 1000..9999, so it always has four digits.
        return prefixes[random.nextInt(prefixes.size)] + "****" + (1000 + random.nextInt(9000))
    }
}
