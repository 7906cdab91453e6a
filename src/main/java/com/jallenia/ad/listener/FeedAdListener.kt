package com.jallenia.ad.listener

import android.view.View
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.sdk.openadsdk.TTFeedAd

/** 信息流广告回调; every member is optional. */
interface FeedAdListener {
    /** A GroMore feed ad has loaded; its view is [GMNativeAd.expressView]. */
    fun onSingleLoaded(ad: GMNativeAd) {}

    /** A Pangle feed ad has loaded; its view is [TTFeedAd.adView]. */
    fun onSingleLoaded(ad: TTFeedAd) {}

    /** A self-served feed ad's view is ready. */
    fun onLocalSingleLoaded(adView: View) {}

    /** The ad's view has been laid out for showing. */
    fun onRenderSuccess(adView: View) {}
}
