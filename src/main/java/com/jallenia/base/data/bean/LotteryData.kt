/*
 * The two lists feed different screens, and either may be empty.
 */
package com.jallenia.base.data.bean

/**
 * 进行中的福利抽奖：福利中心读 list（完整的抽奖），首页读 ongoingLotteryVoList（标题与图片）
 */
class LotteryData {
    var list: List<LotteryDetailBean> = emptyList()
    var ongoingLotteryVoList: List<LotteryItem> = ArrayList()

    /** 一期抽奖 */
    class LotteryItem {
        // Carries only what the home page shows.
        var id: Int = 0
        var title: String = ""
        var image: String = ""
    }
}
