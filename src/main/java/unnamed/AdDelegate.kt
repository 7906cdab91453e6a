/*
 * Declares the ad calls a screen can make: feed, interstitial, cold and hot launch splash, and
 * reward video, each with its callbacks; it holds no state or logic.
 */
package unnamed

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.jallenia.ad.listener.FeedAdListener

/**
 * 页面可用的广告调用（信息流、插屏、开屏、激励视频）
 */
interface AdDelegate {
    /**
     * Defaults let callers pass only the container: no listener, empty from, no loading and no
     * reload.
     */
    fun adStartFeed(
        adFeedContainer: ViewGroup?,
        adListener: FeedAdListener? = null,
        from: String = "",
        showLoading: Boolean = false,
        reloadAd: Boolean = false
    )

    /**
     * All three callbacks default to no-op lambdas, so a caller passes only those it needs.
     */
    fun adStartInterstitial(onShow: () -> Unit = {}, onClose: () -> Unit = {}, onLoaded: () -> Unit = {})

    fun startColdLaunchSplash(activity: FragmentActivity, adContainer: ViewGroup, onShow: () -> Unit, locationBack: (() -> Unit)?)

    fun startHotLaunchSplash(activity: FragmentActivity, adContainer: ViewGroup, onShow: () -> Unit, locationBack: (() -> Unit)?)

    /**
     * Only onReward is required; inValid and always default to no-op.
     */
    fun startRewardVideoAD(canCoutdown: Boolean, onReward: () -> Unit, inValid: () -> Unit = {}, always: () -> Unit = {})
}
