package unnamed

import androidx.fragment.app.FragmentActivity
import com.jallenia.ad.SQAdBridge
import com.jallenia.ad.SQAdManager
import com.jallenia.startover_lib.base.StartoverBaseActivity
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
}
