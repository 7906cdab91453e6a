/*
 * Adds an optional interstitial on entry on top of AdBaseActivity. Subclasses opt in by overriding
 * enterLoadInterstitialAd, and the request runs only after super.onCreate has finished.
 */
package com.jallenia.weather

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.jallenia.base.base.BaseViewModel

/**
 * 普通页面基类：enterLoadInterstitialAd 为 true 时进入页面即请求插屏广告
 */
abstract class BaseActivity<VM : BaseViewModel<*>, DB : ViewDataBinding> : AdBaseActivity<VM, DB>() {

    /** 进入页面时是否展示插屏广告 */
    open fun enterLoadInterstitialAd(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (enterLoadInterstitialAd()) {
            adStartInterstitial({}, {}, {})
        }
    }

    /**
     * 请求插屏广告：加载完成、展示、关闭时分别回调
     */
    open fun adStartInterstitial(onShow: () -> Unit, onClose: () -> Unit, onLoaded: () -> Unit) {
        // The bridge takes the callbacks in the order loaded, show, close, so the arguments are
        // reordered from this method's own order.
        adBridge.startInterstitial(this, onLoaded, onShow, onClose)
    }
}
