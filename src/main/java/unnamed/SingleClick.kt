package unnamed

import android.os.SystemClock
import android.view.View

/**
 * 防重复点击：interval 毫秒内只响应第一次点击
 */
fun View.setOnSingleClickListener(interval: Long = 500L, onClick: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= interval) {
            last = now
            onClick(it)
        }
    }
}
