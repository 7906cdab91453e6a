/*
 * Only writes "mobile fragment N/100" to the debug log; nothing is sent or stored.
 */
package unnamed

import android.util.Log

/**
 * 碎片进度埋点（统计 SDK 未接入，写日志）
 */
object ProgressTracker {
    fun report(progress: Int) {
        Log.d("ProgressTracker", "mobile fragment $progress/100")
    }
}
