// Stand-in for Umeng event analytics (com.umeng.analytics, not served here): events are logged
// only.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    enum class PageMode { AUTO, MANUAL }

    @JvmStatic
    fun setPageCollectionMode(mode: PageMode) {}

    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        Log.d("MobclickAgent", eventId)
    }

    @JvmStatic
    fun onEvent(context: Context, eventId: String, label: String) {
        Log.d("MobclickAgent", "$eventId $label")
    }
}
