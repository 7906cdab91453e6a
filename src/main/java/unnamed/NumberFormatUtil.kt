package unnamed

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 数字文字
 */
object NumberFormatUtil {
    /** 至多两位小数，去掉末尾的 0：12.3456 → "12.35"，10.0 → "10" */
    fun formatDecimal(value: Double): String =
        BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
}
