package unnamed

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.jallenia.ad.listener.FeedAdListener
import com.jallenia.ad.SQAdBridge
import com.jallenia.ad.SQAdManager
import com.jallenia.startover_lib.base.StartoverBaseActivity
import com.jallenia.weather.AdBaseActivity
import java.lang.ref.WeakReference

/**
 * 广告助手: a base screen's ads over one SQAdBridge. The screen attaches itself; the bridge is
 * made on first use and dropped by [release]. With no live screen, or before the ad module is set
 * up (SQAdManager.isShowAd), nothing shows and the "no ad" callback runs.
 */
class AdHelper {
    private var activity: WeakReference<FragmentActivity>? = null
    private var bridge: SQAdBridge? = null

    private val host: FragmentActivity?
        get() = activity?.get()?.takeUnless { it.isFinishing || it.isDestroyed || !SQAdManager.isShowAd() }

    private fun bridge(host: FragmentActivity): SQAdBridge = bridge ?: SQAdBridge(host).also { bridge = it }

    fun attach(activity: StartoverBaseActivity) {
        this.activity = WeakReference(activity)
        bridge = null
    }

    /**
     * 激励视频: [needLoad] loads a fresh video, else the one loaded ahead plays. [onShow] as it
     * starts, then [onReward] when the reward is granted or [inValid] when not, [always] after
     * either. [adPlayIndex] loads the next video once this one is over.
     */
    fun showRewardAd(
        needLoad: Boolean,
        onShow: () -> Unit,
        onReward: () -> Unit,
        inValid: () -> Unit,
        always: () -> Unit,
        adPlayIndex: Boolean
    ) {
        val act = host ?: return run { inValid(); always() }
        val bridge = bridge(act)
        if (needLoad) bridge.prepareVideo(act)
        val over = { always(); if (adPlayIndex) bridge.prepareVideo(act) }
        bridge.startRewardVideo(act, onStartExecution = onShow,
            inValid = { inValid(); over() },
            adPlayFinish = { onReward(); over() })
    }

    /** 插屏广告: [onClose] runs once, also when none shows. */
    fun startInterstitial(onShow: () -> Unit, onClose: () -> Unit, onLoaded: () -> Unit) {
        val act = host ?: return onClose()
        bridge(act).startInterstitial(act, onLoaded, onShow, onClose)
    }

    /** Drops the bridge and whatever it loaded ahead; the next ad makes a new one. */
    fun release() {
        bridge = null
    }

    /** The fragment bases attach their screen here; its own bridge serves their ads. */
    private var adActivity: AdBaseActivity<*, *>? = null

    fun attachActivity(activity: AdBaseActivity<*, *>) {
        adActivity = activity
    }

    fun adStartFeed(adFeedContainer: ViewGroup?, adListener: FeedAdListener?, from: String, showLoading: Boolean, reloadAd: Boolean) {
        val host = adActivity ?: return
        host.adBridge.startFeed(host, adFeedContainer, adListener)
    }

    fun adStartInterstitial(onShow: () -> Unit, onClose: () -> Unit, onLoaded: () -> Unit) {
        val host = adActivity ?: return onClose()
        host.adBridge.startInterstitial(host, onLoaded, onShow, onClose)
    }

    /** 冷启动开屏；locationBack 在开屏结束后回调 */
    fun startColdLaunchSplash(activity: FragmentActivity, adContainer: ViewGroup, onShow: () -> Unit, locationBack: (() -> Unit)?) {
        val host = adActivity ?: return locationBack?.invoke() ?: Unit
        host.adBridge.startSplash(activity, adContainer, onShow) { locationBack?.invoke() }
    }

    /** 热启动（从后台回到前台）开屏 */
    fun startHotLaunchSplash(activity: FragmentActivity, adContainer: ViewGroup, onShow: () -> Unit, locationBack: (() -> Unit)?) {
        startColdLaunchSplash(activity, adContainer, onShow, locationBack)
    }

    fun startRewardVideoAD(canCoutdown: Boolean, onReward: () -> Unit, inValid: () -> Unit, always: () -> Unit) {
        val host = adActivity ?: return always()
        host.startRewardVideoAD(onReward, inValid, always)
    }

    companion object {
        /** 全屏视频（激励视频）：播完后 [onFinish]；[canCancel] 时没播成也继续 */
        fun showFullVideo(activity: FragmentActivity, canCancel: Boolean, onFinish: () -> Unit) {
            if (!SQAdManager.isShowAd()) return onFinish()
            SQAdBridge(activity).startRewardVideo(activity, inValid = { if (canCancel) onFinish() }, adPlayFinish = onFinish)
        }
    }
}
