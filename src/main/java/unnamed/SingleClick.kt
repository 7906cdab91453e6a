package unnamed

import android.os.SystemClock
import android.view.View

/**
 * 防重复点击：interval 毫秒内只响应第一次点击
 */
fun View.setOnSingleClickListener(interval: Long = 500L, onClick: (View) -> Unit) {
    var last = -interval // the first click always counts, however soon after boot
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= interval) {
            last = now
            onClick(it)
        }
    }
}

/** [setOnSingleClickListener] with the interval first. */
fun View.onSingleClick(interval: Long, onClick: (View) -> Unit) = setOnSingleClickListener(interval, onClick)
