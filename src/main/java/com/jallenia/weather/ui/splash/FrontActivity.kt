/*
 * Shows a splash ad in its container through adBridge and finishes when the ad flow calls back,
 * which leaves whatever page lay beneath on screen.
 */
package com.jallenia.weather.ui.splash

import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import unnamed.ActivityFrontSplashBinding

/**
 * 热启动开屏：应用从后台回到前台时由广告模块打开，展示开屏广告后关闭，回到原来的页面
 */
class FrontActivity : AdBaseActivity<BaseViewModel<BaseRepository<*>>, ActivityFrontSplashBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_front_splash

    override fun initView() {
        adBridge.startSplash(this, mDataBinding.flAdContainer) { finish() }
    }

    override fun initDataObserver() {
    }
}
