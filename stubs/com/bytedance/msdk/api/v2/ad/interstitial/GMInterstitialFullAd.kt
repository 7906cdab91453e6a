// Stand-in for GroMore's (com.bytedance.msdk, ad SDK, not served) interstitial ad: it shows
// nothing and reports that the ad closed.
package com.bytedance.msdk.api.v2.ad.interstitial

import android.app.Activity
import android.os.Handler
import android.os.Looper

class GMInterstitialFullAd(activity: Activity, val posId: String) {
    /** Calls [onAdClose] when the ad is over (at once here). */
    fun loadAndShow(onAdClose: () -> Unit) {
        Handler(Looper.getMainLooper()).post(onAdClose)
    }
}
