// Part of the backend stand-in (see StubServer.kt): the task centre — points, seven-day sign-in
// and its double, daily tasks with their counts and totals, newbie tasks (bind phone / WeChat).
package server

object EarnRoutes {
    /** Points for the 1st..7th day of a streak; from the 7th day on, the last. */
    val signPoints = listOf(100, 150, 200, 250, 300, 400, 800)

    /** A daily task: its type, title, description, points per completion and times per day. */
    class DailyTask(val type: Int, val title: String, val des: String, val point: Int, val total: Int)

    val dailyTasks = listOf(
        DailyTask(1, "看视频领金币", "观看一段视频即可领取", 100, 5),
        DailyTask(2, "参与福利抽奖", "参与一次福利抽奖", 50, 3),
        DailyTask(3, "玩推啊游戏", "玩三局小游戏", 200, 1),
        DailyTask(4, "查看15日天气", "看看未来15天的天气变化", 100, 1),
        DailyTask(5, "查看生活指数", "看看今天的生活指数", 100, 1),
        DailyTask(6, "查看今日黄历", "看看今天的宜忌", 100, 1),
    )

    /** Newbie tasks: type → (title, points). */
    private val newbieTasks = linkedMapOf(1 to ("绑定手机号" to 500), 2 to ("绑定微信" to 500))

    fun register() {
        StubServer.route("pointInfo") { call -> pointInfo(call.user()) }
        StubServer.route("queryTuiaGameNumber") { call -> mapOf("gameCounts" to call.user().tuiaGames) }
        StubServer.route("getTaskCenterData") { call -> taskCenter(call.user()) }
        StubServer.route("doSign") { call ->
            val user = call.user()
            if (user.signDay == ServerState.today()) throw ApiError(1003, "今日已签到")
            user.continuityDays = if (user.signDay == yesterday()) user.continuityDays + 1 else 1
            user.signDay = ServerState.today()
            val grant = ServerState.grant(user, signPoints[minOf(user.continuityDays, 7) - 1])
            user.signSecret = grant["doublePointSecret"] as String
            grant
        }
        StubServer.route("receiveDoubleSignPoint") { call ->
            val user = call.user()
            val secret = call.param("doublePointSecret")
            if (secret != user.signSecret || user.signDay != ServerState.today()) throw ApiError(1002, "奖励已领取")
            val points = user.doubleSecrets.remove(secret) ?: throw ApiError(1002, "奖励已领取")
            ServerState.grant(user, points, doubleable = false)
        }
        StubServer.route("receiveDailyTaskPoint") { call ->
            val user = call.user()
            val type = call.param("dailyType").toIntOrNull()
            val task = dailyTasks.firstOrNull { it.type == type } ?: throw ApiError(400, "没有这个任务")
            if (countOf(user, task.type) >= task.total) throw ApiError(1004, "今日任务已完成")
            count(user, task.type)
            ServerState.grant(user, task.point)
        }
        StubServer.route("receiveBindMobilePoint") { call -> newbieReward(call.user(), 1) }
        StubServer.route("receiveBindWechatPoint") { call -> newbieReward(call.user(), 2) }
    }

    private fun yesterday(): String =
        java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date(ServerState.now() - 24 * 3600_000L))

    private fun todayPoint(user: User) = if (user.pointDay == ServerState.today()) user.todayPoint else 0

    fun pointInfo(user: User) = mapOf("point" to user.point, "money" to user.money(), "todayPoint" to todayPoint(user))

    /** Times the task of this type was done today. */
    fun countOf(user: User, type: Int): Int {
        if (user.taskDay != ServerState.today()) { user.taskDay = ServerState.today(); user.taskCounts.clear(); user.tuiaGames = 0 }
        return user.taskCounts[type] ?: 0
    }

    /** Counts one completion of a daily task (other routes call it, e.g. joining a lottery). */
    fun count(user: User, type: Int) {
        user.taskCounts[type] = countOf(user, type) + 1
    }

    private fun newbieReward(user: User, type: Int): Map<String, Any?> {
        val bound = if (type == 1) user.mobile.isNotEmpty() else user.unionid.isNotEmpty()
        if (!bound) throw ApiError(1005, if (type == 1) "请先绑定手机号" else "请先绑定微信")
        if (!user.newbieClaimed.add(type)) throw ApiError(1002, "奖励已领取")
        return ServerState.grant(user, newbieTasks.getValue(type).second)
    }

    private fun taskCenter(user: User): Map<String, Any?> {
        val today = ServerState.today()
        val signed = user.signDay == today
        val doubled = signed && user.signSecret !in user.doubleSecrets
        return mapOf(
            "continuityDays" to if (signed || user.signDay == yesterday()) user.continuityDays else 0,
            "signed" to if (signed) 1 else 0,
            "doubleSigned" to if (doubled) 1 else 0,
            "doubleSignedSecret" to if (signed && !doubled) user.signSecret else null,
            "point" to user.point, "money" to user.money(), "todayPoint" to todayPoint(user),
            "signPointList" to signPoints,
            "pointDailyTaskList" to dailyTasks.map {
                mapOf("type" to it.type, "title" to it.title, "des" to it.des, "point" to it.point,
                    "completeNumber" to countOf(user, it.type), "total" to it.total)
            },
            "newbieTaskList" to newbieTasks.map { (type, task) ->
                val bound = if (type == 1) user.mobile.isNotEmpty() else user.unionid.isNotEmpty()
                mapOf("type" to type, "title" to task.first, "des" to "完成即可领取", "point" to task.second,
                    "complete" to when { type in user.newbieClaimed -> -1; bound -> 1; else -> 0 })
            },
        )
    }
}
