/*
 * Runs startup in a fixed order: agreement, app config, guest login, optional splash ad, then
 * navigation. While SdkGate says SDK init is still skipped, the agreement dialog must be accepted
 * before third-party SDKs start and the config is fetched. The config's advertising flag decides
 * whether an ad is shown and sets the global ad switch. A failed login offers a retry dialog that
 * calls login again.
 */
package com.jallenia.weather.ui.splash

import android.content.Intent
import com.jallenia.ad.SQAdManager
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.config.AppConfig
import com.jallenia.weather.manager.LocalPlaceManager
import com.jallenia.weather.ui.city.activity.AddCityActivity
import com.jallenia.weather.ui.main.MainActivity
import com.jallenia.weather.util.DialogHelper
import unnamed.ActivitySplashBinding
import unnamed.SdkGate
import unnamed.ThirdSdkInitializer

/**
 * 启动页：首次启动先同意服务条款与隐私政策；然后取应用配置、游客登录、开屏广告，最后进入主页面（还没有城市时先选城市）
 */
class SplashActivity : AdBaseActivity<SplashViewModel, ActivitySplashBinding>() {
    /**
     * Defaults to true until the config arrives, and is then set from advertising == 1.
     */
    private var showAd = true

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initView() {
        if (SdkGate.instance.shouldSkipSdkInit()) {
            DialogHelper.showAgreementDialog(this, true) {
                SdkGate.instance.agree()
                // 同意后才初始化第三方 SDK（启动时被隐私闸门跳过）
                AppConfig.INSTANCE.initUmeng(application)
                ThirdSdkInitializer.instance.init(application)
                mViewModel.getAppConfig()
            }
        } else {
            mViewModel.getAppConfig()
        }
    }

    override fun initDataObserver() {
        mViewModel.appConfigData.observe(this) { config ->
            showAd = config.advertising == 1
            SQAdManager.adSwitch = showAd
            login()
        }
    }

    private fun login() {
        // Each retry runs the whole login again, with no limit on how many times.
        mViewModel.login(onSuccess = { showSplashAd() }, onFail = {
            DialogHelper.showLoginFailDialog(this) { login() }
        })
    }

    private fun showSplashAd() {
        if (showAd) {
            adBridge.startSplash(this, mDataBinding.flAdContainer) { toMain() }
        } else {
            toMain()
        }
    }

    private fun toMain() {
        // Returns without starting anything once the page is finishing.
        if (isFinishing) return
        // 还没有城市（没定位过、没添加过）：先到添加城市页的启动模式，定位或选好城市后再进主页面
        if (LocalPlaceManager.getLocationAddress().areaId == 0 && LocalPlaceManager.getAddressList().isEmpty()) {
            startActivity(Intent(this, AddCityActivity::class.java).putExtra("is_from_splash", true))
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
        // Finishing removes the splash page, so back doesn't return to it.
        finish()
    }
}
