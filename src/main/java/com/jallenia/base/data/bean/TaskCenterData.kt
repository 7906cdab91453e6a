package com.jallenia.base.data.bean

/**
 * 任务中心数据：连续签到天数、今日是否已签到/已翻倍、金币，以及日常任务与新手任务
 */
data class TaskCenterData(
    var continuityDays: Int = 0,
    /** 今日已签到为 1 */
    var signed: Int = 0,
    /** 今日签到已翻倍为 1 */
    var doubleSigned: Int = 0,
    /** 今日签到的翻倍凭证（已翻倍或未签到时为空） */
    var doubleSignedSecret: String? = null,
    var point: Long = 0,
    var money: String = "0.00",
    var todayPoint: Int = 0,
    /** 连续签到第 1..7 天各得的金币 */
    var signPointList: ArrayList<Int> = arrayListOf(),
    var pointDailyTaskList: ArrayList<PointDailyTask> = arrayListOf(),
    var newbieTaskList: ArrayList<NewbieTask> = arrayListOf(),
) {
    /**
     * 日常任务：type 1 看视频、2 福利抽奖、3 推啊游戏、4 看15日天气、5 看生活指数、6 看黄历；
     * 今日完成 completeNumber 次，上限 total 次，每次 point 金币
     */
    data class PointDailyTask(
        var type: Int = 0,
        var title: String = "",
        var des: String = "",
        var point: Int = 0,
        var completeNumber: Int = 0,
        var total: Int = 0,
    )

    /**
     * 新手任务：type 1 绑定手机、2 绑定微信；complete 0 未完成、1 已完成待领取、-1 已领取
     */
    data class NewbieTask(
        var type: Int = 0,
        var title: String = "",
        var des: String = "",
        var point: Int = 0,
        var complete: Int = 0,
    )
}
