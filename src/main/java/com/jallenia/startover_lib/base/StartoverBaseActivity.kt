/*
 * Base activity that sends reward and interstitial ad requests to its own AdHelper and keeps the
 * font scale fixed at 1.0. A subclass can ask for an interstitial on creation through
 * enterLoadInterstitialAd. On finish or back, outLoadInterstitialAd sets the shared
 * InterstitialFlag, and the next StartoverBaseActivity to resume clears it and starts the
 * interstitial. Each resume also attaches the activity to TaskChainManager and calls fromBack when
 * SQAdManager.isFromBack is set.
 */
package com.jallenia.startover_lib.base

import android.content.res.Resources
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jallenia.ad.SQAdManager
import unnamed.AdHelper
import unnamed.InterstitialFlag
import unnamed.RewardAdHost
import unnamed.TaskChainManager

abstract class StartoverBaseActivity : AppCompatActivity(), RewardAdHost {
    /**
     * Each activity has its own helper, which is attached in onCreate and released only through
     * releaseAd.
     */
    private val adHelper = AdHelper()

    override fun showRewardAd(
        needLoad: Boolean,
        onShow: () -> Unit,
        onReward: () -> Unit,
        inValid: () -> Unit,
        always: () -> Unit,
        adPlayIndex: Boolean
    ) {
        adHelper.showRewardAd(needLoad, onShow, onReward, inValid, always, adPlayIndex)
    }

    /**
     *进入页面是否需要加载插屏
     */
    open fun enterLoadInterstitialAd(): Boolean {
        return false
    }

    /**
     * 退出页面是否需要加载插屏
     */
    open fun outLoadInterstitialAd(): Boolean {
        return false
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = resources.configuration

        // Resets any system font scale, for example 1.3, back to 1.0 so layouts keep their size;
        // updateConfiguration runs only when the scale differs.
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f  // 自定义表示的字体大小
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }

    open fun fromBack() {

    }

    open fun adStartInterstitial(
        onShow: () -> Unit,
        onClose: () -> Unit,
        onLoaded: () -> Unit
    ) {
        adHelper.startInterstitial(onShow, onClose, onLoaded)
    }

    override fun finish() {

        // The flag is read in onResume of whichever StartoverBaseActivity comes forward next, so
        // the interstitial shows on the screen underneath this one.
        InterstitialFlag.setPending(outLoadInterstitialAd())
        super.finish()
    }


    override fun onBackPressed() {
        InterstitialFlag.setPending(outLoadInterstitialAd())
        super.onBackPressed()
    }

    open fun attachActivity(activity: StartoverBaseActivity) {
        adHelper.attach(activity)
    }

    open fun releaseAd() {
        adHelper.release()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The helper is attached before super.onCreate, so it already has the activity when
        // subclass setup or the entry interstitial below uses it.
        attachActivity(this)
        super.onCreate(savedInstanceState)
        if (enterLoadInterstitialAd()) {
            adStartInterstitial(onShow = {

            }, onClose = {

            }, onLoaded = {})
        }

    }

    override fun onResume() {
        super.onResume()
        // The task chain's ads show on the startover screen in front.
        TaskChainManager.getInstance().attach(this)
        // The flag is cleared before the interstitial starts, so it plays once rather than on
        // every later resume.
        if (InterstitialFlag.isPending()) {
            InterstitialFlag.setPending(false)
            adStartInterstitial(onShow = {

            }, onClose = {

            }, onLoaded = {})
        }
        if (SQAdManager.isFromBack) {
            fromBack()
        }
    }


}
