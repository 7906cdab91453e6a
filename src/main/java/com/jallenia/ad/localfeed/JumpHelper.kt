package com.jallenia.ad.localfeed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.jallenia.ad.util.LogUtil

/** Opens a self-served ad's target. */
object JumpHelper {
    /** 不跳转 */
    const val TYPE_NONE = "0"

    /**
     * Opens [url] with the app that handles it (a web page for http links, an app for its scheme).
     * Type "0" or an empty url does nothing.
     */
    fun jump(context: Context, type: String, url: String) {
        if (type == TYPE_NONE || url.isBlank()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtil.e("jump: nothing opens $url")
        }
    }
}
