/*
 * Logs the clicked view's resource entry name, or its class's simple name when the view has no id
 * or the lookup throws.
 */
package unnamed

import android.util.Log
import android.view.View

/**
 * 点击埋点：记录被点击控件的 id 名（统计 SDK 未接入，写日志）
 */
object ClickTracker {
    fun track(view: View) {
        val name = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        Log.d("ClickTracker", "click ${name ?: view.javaClass.simpleName}")
    }
}
