package com.jallenia.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialFullAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.jallenia.ad.insert.LocalInsertAdManager
import com.jallenia.ad.listener.FeedAdListener
import com.jallenia.ad.splash.LocalSplashManager
import com.jallenia.ad.util.ReSplashHelper

/**
 * 广告桥: one screen's way to the ads. Splash and interstitial first ask the self-served managers,
 * which load from the app server when LocalAdConfig says a self-served ad is due; when none is due
 * (or it fails to load) the ad network's turn follows.
 */
class SQAdBridge(private val host: FragmentActivity) {
    private var preloadedFeed: GMNativeAd? = null
    private var preparedVideo: GMRewardAd? = null

    /**
     * 信息流广告: shows the ad in [container] when one is given, and hands it to [feedAdListener].
     * [isPreload] only loads it, for the next call. Nothing loads once the bridge's screen is closing.
     */
    fun startFeed(activity: Activity, container: ViewGroup?, feedAdListener: FeedAdListener? = null, isPreload: Boolean = false) {
        if (host.isFinishing) return
        val ad = preloadedFeed ?: GMNativeAd(activity)
        preloadedFeed = if (isPreload) ad else null
        if (isPreload) return
        container?.run {
            removeAllViews()
            (ad.expressView.parent as? ViewGroup)?.removeView(ad.expressView)
            addView(ad.expressView)
            visibility = View.VISIBLE
        }
        feedAdListener?.onSingleLoaded(ad)
        feedAdListener?.onRenderSuccess(ad.expressView)
    }

    /** 插屏广告: [onClose] runs once, whether an ad showed or not. */
    fun startInterstitial(activity: FragmentActivity, onLoaded: () -> Unit = {}, onShow: () -> Unit = {}, onClose: () -> Unit = {}) {
        var shown = false
        LocalInsertAdManager.startInsertAd(activity, onLoaded, { shown = true; onShow() }) {
            if (shown) onClose()
            else GMInterstitialFullAd(activity, SQAdManager.adConfig.interstitialAdConfig.posId).loadAndShow(onClose)
        }
    }

    /** Loads a reward video ahead of [startRewardVideo]. */
    fun prepareVideo(activity: FragmentActivity) {
        preparedVideo = GMRewardAd(activity, SQAdManager.adConfig.rewardVideoAdConfig.posId)
    }

    /**
     * 激励视频: [onStartExecution] as it starts, then [adPlayFinish] when the reward is granted or
     * [inValid] when it is not.
     */
    fun startRewardVideo(activity: FragmentActivity, onStartExecution: (() -> Unit)? = null, inValid: () -> Unit = {}, adPlayFinish: () -> Unit = {}) {
        val video = preparedVideo ?: GMRewardAd(activity, SQAdManager.adConfig.rewardVideoAdConfig.posId)
        preparedVideo = null
        onStartExecution?.invoke()
        video.loadAndShow { rewarded -> if (rewarded) adPlayFinish() else inValid() }
    }

    /**
     * 开屏广告 in [adContainer]; [onSplashAdFinished] runs once when the splash is over. A splash
     * started after the app came back from the background is a re-splash (ReSplashHelper).
     */
    fun startSplash(activity: FragmentActivity, adContainer: ViewGroup, onShow: () -> Unit = {}, onSplashAdFinished: (() -> Unit)?) {
        if (SQAdManager.isFromBack) ReSplashHelper.setReSplash(true)
        SQAdManager.hotSplashPending = false
        val finish = { ReSplashHelper.setReSplash(false); onSplashAdFinished?.invoke() }
        var shown = false
        LocalSplashManager.startSplash(activity, adContainer, { shown = true; onShow() }) {
            if (shown) finish()
            else GMSplashAd(activity, SQAdManager.adConfig.splashConfig.posId).loadAndShow(adContainer) { finish() }
        }
    }
}
