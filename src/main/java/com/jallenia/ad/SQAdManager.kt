package com.jallenia.ad

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import com.jallenia.ad.config.SplashAdConfig
import android.os.Bundle
import com.jallenia.ad.config.AdConfig

/** 广告模块入口: holds the config and watches whether the app came back from the background. */
object SQAdManager {
    lateinit var adConfig: AdConfig
        private set

    /** True from the app's return from the background until its first screen pauses again, or, with a hot splash, until that splash has read it. */
    var isFromBack = false
        private set

    /** A hot splash has been opened and has not read [isFromBack] yet (it starts after the covered screen pauses). */
    internal var hotSplashPending = false

    private var watched: Application? = null
    private var started = 0
    private var wasInBackground = false

    fun init(context: Context, config: AdConfig) {
        adConfig = config
        val app = context.applicationContext as Application
        if (watched !== app) {
            watched = app
            started = 0
            wasInBackground = false
            app.registerActivityLifecycleCallbacks(foreground)
        }
    }

    /** The server's advertising switch (app config), set by the splash. */
    var adSwitch = true

    /** Ads show once the module is set up, while the server's switch is on. */
    fun isShowAd(): Boolean = ::adConfig.isInitialized && adSwitch

    /** Back from the background: the splash config's [SplashAdConfig.mainActivity] shows a splash over the screen. */
    private fun showHotSplash(activity: Activity) {
        val splash = adConfig.splashConfig
        if (isShowAd() && activity.javaClass != splash.splashActivity && activity.javaClass != splash.mainActivity) {
            hotSplashPending = true
            activity.startActivity(Intent(activity, splash.mainActivity))
        }
    }

    private val foreground = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            if (started++ == 0 && wasInBackground) {
                wasInBackground = false
                isFromBack = true
                showHotSplash(activity)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // A screen being recreated (rotation) is not the app leaving.
            if (--started == 0 && !activity.isChangingConfigurations) wasInBackground = true
        }

        override fun onActivityPaused(activity: Activity) {
            if (!hotSplashPending) isFromBack = false
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
