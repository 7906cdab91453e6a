/*
 * Blocks a second tap within the interval by consuming its ACTION_UP, so the view never performs
 * that click. Each call keeps its own timestamp, and a blocked tap does not restart the timer.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

/**
 * 防连点：间隔内的第二次触摸点击被吞掉（不替换控件原有的点击监听）
 */
object DebounceUtil {
    @SuppressLint("ClickableViewAccessibility")
    fun click(view: View, intervalMillis: Long) {
        var last = 0L
        view.setOnTouchListener { _, event ->
            if (event.action != MotionEvent.ACTION_UP) return@setOnTouchListener false
            val now = SystemClock.elapsedRealtime()
            // The first tap always passes, because last starts at 0. With a 500 ms interval, taps
            // at 1000 and 1300 pass and are blocked; a tap at 1600 passes, since 600 ms have
            // elapsed since 1000.
            if (last != 0L && now - last < intervalMillis) true else { last = now; false }
        }
    }
}
