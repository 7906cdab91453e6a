/*
 * Passes through Float.toString, so 0.1f becomes exactly 0.1 rather than the float's binary value.
 * DOWN truncates: 1.239f gives "1.23".
 */
package unnamed

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 金额显示：最多两位小数，去掉末尾的 0（2.5f → "2.5"，1.2345f → "1.23"）
 */
object MoneyFormatter {
    fun format(money: Float): String =
        BigDecimal(money.toString()).setScale(2, RoundingMode.DOWN).stripTrailingZeros().toPlainString()
}
