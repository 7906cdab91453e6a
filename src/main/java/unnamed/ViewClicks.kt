/*
 * Attaches a click listener that drops repeat clicks within 500 ms.
 */
package unnamed

import android.os.SystemClock
import android.view.View

/**
 * 防连点：同一控件 500ms 内只响应一次
 */
object ViewClicks {
    fun setSafeClick(view: View, onClick: () -> Unit) {
        // Each view keeps its own last time; starting at 0, the first click passes once uptime is
        // 500 ms or more.
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.uptimeMillis()
            if (now - last >= 500) {
                last = now
                // Each accepted click is reported to ClickTracker before the handler runs.
                ClickTracker.track(it)
                onClick()
            }
        }
    }
}
