package com.jallenia.base.data.bean

/**
 * 任务中心数据（日历只读其中的日常任务）
 */
class TaskCenterData {
    var pointDailyTaskList: MutableList<PointDailyTask>? = null

    /** 一个日常任务：type 为任务类型（6 为看黄历），completeNumber/total 为已完成/总次数 */
    class PointDailyTask {
        var type: Int = 0
        var completeNumber: Int = 0
        var total: Int = 0
    }
}
