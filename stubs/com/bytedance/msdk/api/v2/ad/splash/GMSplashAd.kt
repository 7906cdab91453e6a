// Stand-in for GroMore's (com.bytedance.msdk, ad SDK, not served) splash ad: it shows nothing
// and reports that the splash closed.
package com.bytedance.msdk.api.v2.ad.splash

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

class GMSplashAd(activity: Activity, val posId: String) {
    /** Loads into [container] and calls [onAdClose] when the splash is over (at once here). */
    fun loadAndShow(container: ViewGroup, onAdClose: () -> Unit) {
        Handler(Looper.getMainLooper()).post(onAdClose)
    }
}
