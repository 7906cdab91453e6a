/*
 * Returns max(min, value), so min 10 and value 6 give 10; point is ignored.
 */
package unnamed

/**
 * 转盘格子上显示的金币数：不低于 min；point（当前金币）保留给按用户金币调整奖额，这里不调整
 */
object PointFilter {
    fun filterPoint(point: Long, min: Int, value: Int): Long = maxOf(min, value).toLong()
}
