// Stand-in for GroMore's (com.bytedance.msdk, ad SDK, not served) native feed ad: its view is a
// plain placeholder labelled 广告.
package com.bytedance.msdk.api.v2.ad.nativeAd

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.msdk.api.TTDislikeCallback

class GMNativeAd(context: Context) {
    private var dislike: TTDislikeCallback? = null

    /** The ad's view: a grey strip labelled 广告; a long press opens the dislike answer. */
    val expressView: View = TextView(context).apply {
        text = "广告"
        gravity = Gravity.CENTER
        setTextColor(Color.DKGRAY)
        setBackgroundColor(Color.LTGRAY)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (80 * resources.displayMetrics.density).toInt())
        setOnLongClickListener { dislike?.onSelected(0, "不感兴趣"); true }
    }

    fun setDislikeCallback(activity: Activity?, callback: TTDislikeCallback?) {
        dislike = callback
    }

    fun destroy() {
        dislike = null
    }
}
