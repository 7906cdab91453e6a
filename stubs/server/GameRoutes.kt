// Part of the backend stand-in (see StubServer.kt): the earn games — lucky wheel (spins, daily
// limit, cooldown, phone fragments), idiom rounds (the server checks the answer, one right answer
// per question, extra rewards), lotteries (joins by video, tickets) and remove-red barriers.
package server

import kotlin.random.Random

object GameRoutes {
    /** Wheel: draws a day, free draws a day, cooldown after a video draw (s), the eight slots. */
    const val WHEEL_DAILY_LIMIT = 10
    const val WHEEL_FREE = 3
    const val WHEEL_COOLDOWN_S = 60
    /** Even slots are points, odd slots phone fragments (the app's wheel shows the same table). */
    val wheelPrizes = listOf(1000, 1, 2000, 2, 3000, 5, 4000, 10)
    var random: Random = Random.Default

    /** Idiom questions: the idiom with one character blanked, the four choices, the answer. */
    class Idiom(val text: String, val blank: Int, val choices: List<String>)

    private val idioms = listOf(
        Idiom("画蛇添足", 3, listOf("足", "脚", "手", "爪")),
        Idiom("守株待兔", 2, listOf("等", "待", "看", "抓")),
        Idiom("亡羊补牢", 3, listOf("圈", "门", "牢", "墙")),
        Idiom("对牛弹琴", 3, listOf("琴", "筝", "曲", "歌")),
        Idiom("井底之蛙", 3, listOf("鱼", "龟", "蛙", "虾")),
        Idiom("掩耳盗铃", 3, listOf("钟", "铃", "鼓", "锣")),
        Idiom("狐假虎威", 2, listOf("狮", "熊", "虎", "狼")),
        Idiom("杯弓蛇影", 2, listOf("蛇", "龙", "鱼", "鸟")),
    )
    const val IDIOM_POINT = 50
    const val IDIOM_EXTRA_POINT = 300

    /** Lotteries: id, prize, points a join gives, joins allowed (one video each). */
    class Lottery(val id: String, val title: String, val prize: String, val point: Int, val videoCounts: Int)

    val lotteries = listOf(
        Lottery("1", "华为手机抽奖", "华为P40", 20, 5),
        Lottery("2", "现金红包抽奖", "10元现金", 10, 3),
        Lottery("3", "话费充值抽奖", "50元话费", 10, 3),
    )

    /** Remove red: barriers in a level, barriers a day, points a barrier. */
    const val BARRIER_LEVEL = 5
    const val BARRIER_DAILY_LIMIT = 20
    const val BARRIER_POINT = 100

    fun register() {
        StubServer.route("turntableInfo") { call -> wheelInfo(call.user()) }
        StubServer.route("turntableDraw") { call ->
            val user = call.user()
            wheelDay(user)
            if (user.wheelDraws >= WHEEL_DAILY_LIMIT) throw ApiError(1006, "今日次数用完")
            if (cooldown(user) > 0) throw ApiError(1007, "稍后再来吧~")
            // A draw past the free ones is the one a video gave; the next waits for the cooldown.
            if (user.wheelDraws >= WHEEL_FREE) user.wheelCooldownUntil = ServerState.now() + WHEEL_COOLDOWN_S * 1000L
            user.wheelDraws++
            val index = random.nextInt(wheelPrizes.size)
            val prize = wheelPrizes[index]
            val fragments = if (index % 2 == 1) prize else 0
            user.mobileFragment = minOf(100, user.mobileFragment + fragments)
            val grant = if (index % 2 == 0) ServerState.grant(user, prize, doubleable = false) else EarnRoutes.pointInfo(user)
            grant + mapOf("index" to index, "mobileFragment" to user.mobileFragment, "receiveMobileFragment" to fragments,
                "receivePoint" to (if (index % 2 == 0) prize else 0))
        }

        StubServer.route("idiomGuessDetail") { call ->
            call.user()
            val number = call.param("number").toIntOrNull()?.coerceAtLeast(1) ?: throw ApiError(400, "题号不对")
            val idiom = idioms[(number - 1) % idioms.size]
            mapOf("id" to number, "number" to number, "point" to IDIOM_POINT,
                "question" to idiom.text.replaceRange(idiom.blank, idiom.blank + 1, "_"), "options" to idiom.choices)
        }
        StubServer.route("submitAnswer") { call ->
            val user = call.user()
            val number = call.param("idiomGuessId").toIntOrNull() ?: throw ApiError(400, "没有这道题")
            if (number in user.idiomRight) throw ApiError(1008, "本题已作答")
            val idiom = idioms[(number - 1).coerceAtLeast(0) % idioms.size]
            if (call.param("answer") != idiom.text[idiom.blank].toString()) {
                mapOf("success" to 0, "rightAnswer" to "")
            } else {
                user.idiomRight += number
                ServerState.grant(user, IDIOM_POINT) + mapOf("success" to 1, "rightAnswer" to idiom.text)
            }
        }
        StubServer.route("idiomExtraRewardStatus") { call ->
            val user = call.user()
            mapOf("rightNumber" to user.idiomRight.size, "receivedList" to user.idiomExtraTaken.sorted(), "point" to IDIOM_EXTRA_POINT)
        }
        StubServer.route("receiveExtraRewardPoint") { call ->
            val user = call.user()
            val number = call.param("number").toIntOrNull() ?: throw ApiError(400, "缺少参数 number")
            if (user.idiomRight.size < number) throw ApiError(1010, "答对的题还不够")
            if (!user.idiomExtraTaken.add(number)) throw ApiError(1002, "奖励已领取")
            ServerState.grant(user, IDIOM_EXTRA_POINT)
        }

        StubServer.route("ongoingLotteryList") { call ->
            val user = call.user()
            mapOf(
                "list" to lotteries.map { lotteryMap(user, it) },
                "ongoingLotteryVoList" to lotteries.map { mapOf("id" to it.id.toInt(), "title" to it.title, "image" to "") },
            )
        }
        StubServer.route("lotteryDetail") { call ->
            val user = call.user()
            lotteryMap(user, lottery(call.param("lotteryId")))
        }
        StubServer.route("joinLottery") { call ->
            val user = call.user()
            val lottery = lottery(call.param("lotteryId"))
            val joins = user.lotteryJoins.getOrPut(lottery.id) { mutableListOf() }
            if (joins.size >= lottery.videoCounts) throw ApiError(1011, "参与次数已用完")
            val ticket = "%s%04d".format(lottery.id, user.id.takeLast(4).toInt() * 7 % 10000 + joins.size)
            joins += ticket
            if (EarnRoutes.countOf(user, 2) < EarnRoutes.dailyTasks.first { it.type == 2 }.total) EarnRoutes.count(user, 2)
            ServerState.grant(user, lottery.point) + mapOf("ticketCode" to ticket)
        }

        StubServer.route("barrierProgress") { call -> barrierInfo(call.user()) }
        StubServer.route("barrier") { call ->
            val user = call.user()
            barrierDay(user)
            if (user.barriersToday >= BARRIER_DAILY_LIMIT) throw ApiError(1012, "今日红包已消除完")
            user.barriersToday++
            user.barriersPassed++
            ServerState.grant(user, BARRIER_POINT)
        }
    }

    private fun wheelDay(user: User) {
        if (user.wheelDay != ServerState.today()) { user.wheelDay = ServerState.today(); user.wheelDraws = 0 }
    }

    private fun cooldown(user: User): Int = ((user.wheelCooldownUntil - ServerState.now() + 999) / 1000).toInt().coerceAtLeast(0)

    private fun wheelInfo(user: User): Map<String, Any?> {
        wheelDay(user)
        return mapOf(
            "todayLeftNumber" to WHEEL_DAILY_LIMIT - user.wheelDraws,
            "remainNumber" to (WHEEL_FREE - user.wheelDraws).coerceAtLeast(0),
            "timeSlot" to cooldown(user),
            "mobileFragment" to user.mobileFragment,
        )
    }

    private fun lottery(id: String) = lotteries.firstOrNull { it.id == id } ?: throw ApiError(1013, "抽奖不存在")

    private fun lotteryMap(user: User, lottery: Lottery): Map<String, Any?> {
        val joins = user.lotteryJoins[lottery.id] ?: emptyList<String>()
        return mapOf(
            "id" to lottery.id, "title" to lottery.title, "prize" to lottery.prize, "point" to lottery.point,
            "videoCounts" to lottery.videoCounts, "accessVideoNumber" to joins.size,
            "joinNumber" to 1000 + lottery.id.toInt() * 137 + ServerState.users.values.sumOf { it.lotteryJoins[lottery.id]?.size ?: 0 },
            "ticketCodes" to joins,
        )
    }

    private fun barrierDay(user: User) {
        if (user.barrierDay != ServerState.today()) { user.barrierDay = ServerState.today(); user.barriersToday = 0 }
    }

    private fun barrierInfo(user: User): Map<String, Any?> {
        barrierDay(user)
        return mapOf(
            "level" to user.barriersPassed / BARRIER_LEVEL + 1,
            "progress" to user.barriersPassed % BARRIER_LEVEL, "total" to BARRIER_LEVEL,
            "todayLeft" to BARRIER_DAILY_LIMIT - user.barriersToday, "point" to BARRIER_POINT,
        )
    }
}
