/*
 * Runs the application's startup setup, with initConfig as the entry point. It first prepares the
 * shared utilities, MMKV storage, usage timing, time-change tracking, app info and the app
 * initializer, and registers a code handler. It then configures the ad SDK on the calling thread.
 * Umeng analytics and the other third-party SDKs start later, in a coroutine on the IO dispatcher,
 * and only when the current process is the app's main process. A single shared instance is exposed
 * through the companion's lazy INSTANCE.
 */
package com.jallenia.weather.config

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import com.jallenia.ad.SQAdManager
import com.jallenia.ad.config.AdCfgInject
import com.jallenia.ad.config.AdConfig
import com.jallenia.ad.config.FeedAdConfig
import com.jallenia.ad.config.FullAdConfig
import com.jallenia.ad.config.InterstitialAdConfig
import com.jallenia.ad.config.RewardVideoAdConfig
import com.jallenia.ad.config.SplashAdConfig
import com.jallenia.base.config.AppInfo
import com.jallenia.base.constants.Constants
import com.jallenia.base.manager.LoginManager
import com.jallenia.base.manager.TimeChangeManager
import com.jallenia.base.util.LogUtil
import com.jallenia.base.util.UserTimeUtil
import com.jallenia.base.util.Utils
import com.jallenia.weather.ui.splash.FrontActivity
import com.jallenia.weather.ui.splash.SplashActivity
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.AppInitializer
import unnamed.CodeHandler
import unnamed.CodeHandlerRegistry
import unnamed.SdkGate
import unnamed.ThirdSdkInitializer

class AppConfig {

    /**
     * Turns Umeng logging off and starts Umeng with the app key and AppInfo's channel as a phone
     * device. It then switches page tracking to automatic collection. initConfig calls it from its
     * background coroutine, and only after SdkGate allows SDK setup.
     */
    fun initUmeng(app: Application) {
        LogUtil.e("xcy-thirdSdk-umeng")
        UMConfigure.setLogEnabled(false)
        UMConfigure.init(app, "YOUR_UMENG_APP_KEY", AppInfo.channel, UMConfigure.DEVICE_TYPE_PHONE, "")
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    /**
     * Call this once at application start, before any other code uses MMKV, because
     * MMKV.initialize sets up the storage root that later MMKV instances depend on.
     */
    @SuppressLint("MissingPermission")
    fun initConfig(app: Application) {
        Utils.init(app)
        // 初始化 MMKV
        MMKV.initialize(app, MMKVLogLevel.LevelError)
        UserTimeUtil.startUse()
        TimeChangeManager.init(app)
        AppInfo.init(app)
        AppInitializer.init(app)

        // The registered handler returns false for every code and message it receives.
        CodeHandlerRegistry.register(object : CodeHandler() {
            override fun onCode(code: Int, msg: String?): Boolean {
                return false
            }
        })
        // Ad setup runs on the caller's thread before the coroutine starts. It is therefore done
        // in every process, unlike the Umeng and third-party SDK setup below.
        initAdSdk(app)
        // GlobalScope ties this work to no lifecycle, and initConfig returns before it finishes.
        // The IO dispatcher keeps the process lookup and SDK setup off the calling thread.
        GlobalScope.launch(Dispatchers.IO) {
            if (isMainProcess(app)) {
                UMConfigure.preInit(
                    app,
                    "YOUR_UMENG_APP_KEY",
                    AppInfo.channel
                )

                // preInit above runs on every main-process start. The full Umeng init and the
                // other third-party SDKs are set up here only when SdkGate does not ask to skip;
                // otherwise this call leaves them uninitialized.
                if (!SdkGate.instance.shouldSkipSdkInit()) {
                    initUmeng(app)
                    ThirdSdkInitializer.instance.init(app);
                }
            }
        }
    }

    /**
     * Looks for the running-process entry whose pid matches this process and whose name equals the
     * package name, which is Android's default main-process name. It returns false when the list
     * is null or nothing matches; for example, a process named package:remote with our pid fails
     * the name check.
     */
    fun isMainProcess(application: Application) : Boolean{
        val activityManager = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses
        val mainProcessName = application.packageName
        val myPid = Process.myPid()
        if (runningAppProcesses != null) {
            for (info in runningAppProcesses) {
                if (info.pid == myPid && mainProcessName == info.processName) {
                   return true
                }
            }
        }
        return false
    }

    /**
     * Registers the ad SDK with the app's identity, channel and version, a user-id callback, a
     * request count of one and one config per ad format. The splash config passes FrontActivity as
     * mainActivity and SplashActivity as splashActivity.
     */
    fun initAdSdk(app :Application){
        SQAdManager.init(
            context = app,
            config = AdConfig(
                appId = "YOUR_AD_APP_ID",
                appName = app.resources.getString(com.qq.e.R.string.app_name),
                channel = AppInfo.channel, // 包渠道
                versionName = AppInfo.version, // 版本名称
                sdkVersion = "100002", //广告sdk版本
                adInject = object : AdCfgInject {
                    /**
                     * 获取用户id
                     */
                    override fun getUserId(ctx: Context): String {
                        // This reads LoginManager on every callback, so the SDK gets the current
                        // user id rather than one captured at init.
                        return LoginManager.getUserId()
                    }
                },
                defaultAdConfig = Constants.projectId, //项目id
                requestCount = 1,
                // 开屏广告
                splashConfig = SplashAdConfig(
                    posId ="YOUR_SPLASH_POS_ID",
                    maxShowCountUnitDay = Int.MAX_VALUE,
                    maxShowCountUnitHour = 0,
                    loadTimeOut = 1,
                    mainActivity = FrontActivity::class.java,
                    splashActivity = SplashActivity::class.java,
                ),
                // 激励视频广告
                rewardVideoAdConfig = RewardVideoAdConfig(
                    "YOUR_REWARD_VIDEO_POS_ID",
                    maxShowCountUnitDay = 1,
                    maxShowCountUnitHour = 1
                ),
                // 插屏广告
                interstitialAdConfig = InterstitialAdConfig(
                    posId ="YOUR_INTERSTITIAL_POS_ID",
                    maxShowCountUnitDay = 1,
                    maxShowCountUnitHour = 1
                ),
                // 信息流广告
                feedAdConfig = FeedAdConfig(
                    posId ="YOUR_FEED_POS_ID",
                    maxShowCountUnitDay = Int.MAX_VALUE,
                    maxShowCountUnitHour = 0,
                ),
                // 全屏视频广告
                fullScreenVideoAdConfig = FullAdConfig(
                    posId ="YOUR_INTERSTITIAL_POS_ID",
                    maxShowCountUnitDay = 1,
                    maxShowCountUnitHour = 0,
                ),
            ),
        )
    }

    companion object{

        /**
         * Created on first access and then shared. Kotlin's default lazy mode synchronizes
         * creation, so concurrent first calls still produce one instance, though the public
         * constructor allows others.
         */
        val INSTANCE: AppConfig by lazy {
            AppConfig()
        }
    }
}
