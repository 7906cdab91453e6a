// Stand-in for Pangle's (com.bytedance.sdk.openadsdk, ad SDK, not served) feed ad: its view is
// a plain placeholder labelled 广告.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView

class TTFeedAd(context: Context) {
    private var dislike: TTAdDislike.DislikeInteractionCallback? = null

    /** The ad's view; a long press answers the dislike menu. */
    val adView: View = TextView(context).apply {
        text = "广告"
        gravity = Gravity.CENTER
        setTextColor(Color.DKGRAY)
        setBackgroundColor(Color.LTGRAY)
        setOnLongClickListener { dislike?.onSelected(0, "不感兴趣", false); true }
    }

    fun setDislikeCallback(activity: Activity, callback: TTAdDislike.DislikeInteractionCallback) {
        dislike = callback
    }
}
