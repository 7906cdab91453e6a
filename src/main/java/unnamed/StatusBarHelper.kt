/*
 * Holds a single height value that other screens read.
 */
package unnamed

/**
 * 底部导航栏高度（日历页在有导航栏时记下，供页面底部留白）
 */
object StatusBarHelper {
    var height = 0
        private set

    fun setHeight(value: Int) {
        height = value
    }
}
