// Stand-in for GroMore's (com.bytedance.msdk, ad SDK, not served) reward video: it reports that
// the video played to the end and the reward is granted, so the app's reward paths run.
package com.bytedance.msdk.api.v2.ad.reward

import android.app.Activity
import android.os.Handler
import android.os.Looper

class GMRewardAd(activity: Activity, val posId: String) {
    /** Plays the video and calls [onRewardVerify] with whether the reward is granted (always). */
    fun loadAndShow(onRewardVerify: (Boolean) -> Unit) {
        Handler(Looper.getMainLooper()).post { onRewardVerify(true) }
    }
}
