package com.jallenia.ad.config

import android.content.Context

/** What the app tells the ad module about the user. */
interface AdCfgInject {
    /** 当前用户id, read on every call so a later login is seen. */
    fun getUserId(ctx: Context): String
}

/**
 * 广告配置: the app's ids and one config per ad kind. The self-served ads report the project
 * ([projectId], passed as `defaultAdConfig`), channel, [version] and [appClient] to the server.
 */
data class AdConfig(
    val appId: String,
    val appName: String,
    val channel: String,
    val versionName: String,
    val sdkVersion: String,
    val adInject: AdCfgInject,
    val defaultAdConfig: String,
    val requestCount: Int,
    val splashConfig: SplashAdConfig,
    val rewardVideoAdConfig: RewardVideoAdConfig,
    val interstitialAdConfig: InterstitialAdConfig,
    val feedAdConfig: FeedAdConfig,
    val fullScreenVideoAdConfig: FullAdConfig,
) {
    val projectId: String get() = defaultAdConfig
    val version: String get() = versionName
    val appClient: String get() = "android"
}

/** 开屏广告: [mainActivity] follows the splash, [splashActivity] shows it; [loadTimeOut] in seconds. */
data class SplashAdConfig(
    val posId: String,
    val maxShowCountUnitDay: Int,
    val maxShowCountUnitHour: Int,
    val loadTimeOut: Int,
    val mainActivity: Class<*>,
    val splashActivity: Class<*>,
)

/** 激励视频广告 */
data class RewardVideoAdConfig(val posId: String, val maxShowCountUnitDay: Int, val maxShowCountUnitHour: Int)

/** 插屏广告 */
data class InterstitialAdConfig(val posId: String, val maxShowCountUnitDay: Int, val maxShowCountUnitHour: Int)

/** 信息流广告 */
data class FeedAdConfig(val posId: String, val maxShowCountUnitDay: Int, val maxShowCountUnitHour: Int)

/** 全屏视频广告 */
data class FullAdConfig(val posId: String, val maxShowCountUnitDay: Int, val maxShowCountUnitHour: Int)
