/*
 * Mirrors the eager ad fragment base, on top of BaseLazyFragment: every AdDelegate method forwards
 * its arguments unchanged to a private AdHelper. This class attaches the helper in
 * onActivityCreated rather than at a lazy-load point. The helper is therefore bound once the host
 * activity is created, and later ad calls use that binding.
 */
package com.jallenia.weather.base

import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import com.jallenia.ad.listener.FeedAdListener
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.weather.AdBaseActivity
import unnamed.AdDelegate
import unnamed.AdHelper

abstract class AdBaseLazyFragment<VM : BaseViewModel<*>, DB : ViewDataBinding> :
    BaseLazyFragment<VM, DB>(), AdDelegate {

    /**
     * Created with the fragment and shared by all delegate methods, so feed, interstitial, splash
     * and reward calls go through one helper.
     */
    private val adHelper = AdHelper()

    override fun adStartFeed(
        adFeedContainer: ViewGroup?,
        adListener: FeedAdListener?,
        from: String,
        showLoading: Boolean,
        reloadAd: Boolean
    ) {
        adHelper.adStartFeed(adFeedContainer, adListener, from, showLoading, reloadAd)
    }

    override fun adStartInterstitial(onShow: () -> Unit, onClose: () -> Unit, onLoaded: () -> Unit) {
        adHelper.adStartInterstitial(onShow, onClose, onLoaded)
    }

    /**
     * Subclasses may override. Without calling super, the helper never gets an activity.
     */
    open fun attachAdActivity(activity: AdBaseActivity<*, *>) {
        adHelper.attachActivity(activity)
    }

    /**
     * Throws IllegalStateException when detached and ClassCastException when the host is not an
     * AdBaseActivity.
     */
    fun getAdActivity(): AdBaseActivity<*, *> {
        return requireActivity() as AdBaseActivity<*, *>
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Called after super.onActivityCreated. The same cast as getAdActivity fails for any other
        // host type.
        attachAdActivity(requireActivity() as AdBaseActivity<*, *>)
    }

    override fun startColdLaunchSplash(
        activity: FragmentActivity,
        adContainer: ViewGroup,
        onShow: () -> Unit,
        locationBack: (() -> Unit)?
    ) {
        adHelper.startColdLaunchSplash(activity, adContainer, onShow, locationBack)
    }

    override fun startHotLaunchSplash(
        activity: FragmentActivity,
        adContainer: ViewGroup,
        onShow: () -> Unit,
        locationBack: (() -> Unit)?
    ) {
        adHelper.startHotLaunchSplash(activity, adContainer, onShow, locationBack)
    }

    /**
     * canCoutdown and the callbacks pass through as given. Their timing is up to AdHelper.
     */
    override fun startRewardVideoAD(
        canCoutdown: Boolean,
        onReward: () -> Unit,
        inValid: () -> Unit,
        always: () -> Unit,
    ) {
        adHelper.startRewardVideoAD(canCoutdown, onReward, inValid, always)
    }
}
