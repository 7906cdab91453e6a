package com.jallenia.base.constants

/**
 * 广告的全局状态（跨页面）
 */
object AdConstants {
    /** 跳转前未展示的插屏，下一个页面 resume 时补上 */
    var nextActivityAdShow = false

    /** 有插屏正在展示 */
    var interstitialAdShowing = false

    /** 上次插屏 / 激励视频关闭的时间（毫秒），1 秒内不再弹插屏 */
    var INTERSTITIAL_TIME = 0L
}
