/*
 * Base activity that sends interstitial and rewarded ad requests to a private
 * InterstitialAdManager and keeps the font scale at 1.0. Subclasses opt in through two hooks:
 * enterLoadInterstitialAd shows an ad when the page is created, and outLoadInterstitialAd asks the
 * next page to show one. Leaving by finish or back press writes that request into the shared
 * AdSessionState.isInterstitialPending flag. The next BaseAdActivity reads the flag in onResume,
 * clears it and shows the ad. bindActivity runs before super.onCreate, so the manager is attached
 * before any ad request is made.
 */
package unnamed

import android.content.res.Resources
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jallenia.ad.SQAdManager

abstract class BaseAdActivity : AppCompatActivity(),
    AdHost {

    private val adManager = InterstitialAdManager()

    /**
     * 绑定
     */
    open fun bindActivity(activity: BaseAdActivity) {
        adManager.attach(activity)
    }

    open fun releaseAds() {
        adManager.release()
    }

    open fun fromBack(){}

    override fun finish() {
        // The flag is assigned, not OR-ed, so a page that returns false clears any request still
        // waiting.
        AdSessionState.isInterstitialPending = outLoadInterstitialAd()
        super.finish()
    }

    // 固定字体缩放比例，不跟随系统字体大小
    override fun getResources(): Resources {
        val res = super.getResources()
        val configuration = res.configuration
        // The configuration is rewritten only when the scale differs: a system scale of 1.3
        // becomes 1.0 here, and every later call skips the update.
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f
            res.updateConfiguration(configuration, res.displayMetrics)
        }
        return res
    }

    override fun onBackPressed() {
        AdSessionState.isInterstitialPending = outLoadInterstitialAd()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        bindActivity(this)
        super.onCreate(savedInstanceState)

        if(enterLoadInterstitialAd()){
            // Empty callbacks mean the entry ad's show, close and load events are ignored.
            adStartInterstitial({}, {}, {})
        }

    }

    override fun onResume() {
        super.onResume()

        // 上一个页面退出时要求展示插屏广告
        if (AdSessionState.isInterstitialPending){
            // The flag is cleared before showing, so one exit request produces one ad even if this
            // page resumes again.
            AdSessionState.isInterstitialPending = false
            adStartInterstitial({}, {}, {})
        }

        if (SQAdManager.isFromBack()){
            fromBack()
        }
    }

    /**
     * 进入页面时是否展示插屏广告
     */
    open fun enterLoadInterstitialAd(): Boolean = false

    /**
     * 退出页面后是否在下一个页面展示插屏广告
     */
    open fun outLoadInterstitialAd(): Boolean = false

    open fun adStartInterstitial(onShow: () -> Unit, onClose: () -> Unit, onLoaded: () -> Unit) {

        adManager.loadInterstitial(
            onShow,
            onClose,
            onLoaded
        )
    }

    override fun adStartRewardInterstitial(
        canReward: Boolean,
        onShow: () -> Unit,
        onReward: () -> Unit,
        inValid: () -> Unit,
        always: () -> Unit,
        showLoading: Boolean
    ) {
        adManager.startRewardInterstitial(
            canReward,
            onShow,
            onReward,
            inValid,
            always,
            showLoading,
        )
    }
}
