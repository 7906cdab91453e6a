package com.jallenia.base.data.bean

/**
 * 进行中的福利抽奖
 */
class LotteryData {
    var ongoingLotteryVoList: List<LotteryItem> = ArrayList()

    /** 一期抽奖 */
    class LotteryItem {
        var id: Int = 0
        var title: String = ""
        var image: String = ""
    }
}
