package unnamed

/**
 * 猜成语的设置：每答 interval 题给一次机会提示
 */
object IdiomConfig {
    fun interval(): Int = 5
}
