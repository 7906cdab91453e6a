// Part of the backend stand-in (see StubServer.kt): the state it keeps, in memory, for one run.
package server

import java.util.UUID

/** One account on the stand-in: a tourist until a phone or WeChat is bound. */
class User(val id: String, var token: String, var deviceId: String) {
    var nickname = "游客" + id.takeLast(4)
    var headimgurl = ""
    var mobile = ""
    var unionid = ""
    var chooseCityId = 0
    var valid = 1
    var point = 0L
    var todayPoint = 0
    var pointDay = ""
    var memberType = 0
    var memberExceedTime = 0L
    var lastRedPacketTime = 0L
    /** Double-reward secrets handed out and not yet used: secret → points it doubles. */
    val doubleSecrets = HashMap<String, Int>()
    /** Sign-in (EarnRoutes): the day of the last sign, the streak up to it and that sign's double secret. */
    var signDay = ""
    var continuityDays = 0
    var signSecret = ""
    /** Daily tasks (EarnRoutes): the day the counts belong to, and task type → times done that day. */
    var taskDay = ""
    val taskCounts = HashMap<Int, Int>()
    /** Tuia games played today (nothing in the app plays them; EarnRoutes reports the count). */
    var tuiaGames = 0
    /** Newbie tasks whose reward was taken (1 bind phone, 2 bind WeChat). */
    val newbieClaimed = HashSet<Int>()
    /** Member orders by prepay id (UserRoutes). */
    val orders = LinkedHashMap<String, MemberOrder>()
    /** Lucky wheel (GameRoutes): the day of the draws, draws that day, phone fragments, end of the cooldown (ms). */
    var wheelDay = ""
    var wheelDraws = 0
    var mobileFragment = 0
    var wheelCooldownUntil = 0L
    /** Idiom game (GameRoutes): question numbers answered right; extra rewards taken (by answer count). */
    val idiomRight = HashSet<Int>()
    val idiomExtraTaken = HashSet<Int>()
    /** Lotteries (GameRoutes): lottery id → joins (each join a ticket code). */
    val lotteryJoins = HashMap<String, MutableList<String>>()
    /** Remove red (GameRoutes): barriers passed in all; the day of the barriers and how many that day. */
    var barriersPassed = 0
    var barrierDay = ""
    var barriersToday = 0
    /** Withdrawals (WithdrawRoutes): the applications in order, and the name and ID once certified. */
    val withdrawals = ArrayList<Withdrawal>()
    var realName = ""
    var idCardNo = ""

    fun money(): String = String.format("%.2f", point / 10000.0)
}

object ServerState {
    val users = LinkedHashMap<String, User>()
    private var nextId = 10000
    /** A test hook: the clock the stand-in reads (ms), so a test can move the day. */
    var clock: () -> Long = { System.currentTimeMillis() }

    fun now(): Long = clock()

    fun today(): String = java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date(now()))

    fun userByToken(token: String?): User? = token?.takeIf { it.isNotEmpty() }?.let { t -> users.values.firstOrNull { it.token == t } }

    fun newToken(): String = UUID.randomUUID().toString().replace("-", "")

    /** The tourist account of a device: the same device gets the same account back. */
    fun touristFor(deviceId: String): User =
        users.values.firstOrNull { it.deviceId == deviceId && it.mobile.isEmpty() && it.unionid.isEmpty() && it.valid == 1 }
            ?: User((nextId++).toString(), newToken(), deviceId).also { users[it.id] = it }

    /** Adds points to a user, keeping today's total, and hands out a secret that doubles them once. */
    fun grant(user: User, points: Int, doubleable: Boolean = true): Map<String, Any?> {
        if (user.pointDay != today()) { user.pointDay = today(); user.todayPoint = 0 }
        user.point += points
        user.todayPoint += points
        val secret = if (doubleable) newToken().also { user.doubleSecrets[it] = points } else ""
        return mapOf(
            "point" to user.point, "money" to user.money(), "todayPoint" to user.todayPoint,
            "receivePoint" to points, "doublePointSecret" to secret,
            "accessDoublePoint" to if (doubleable) 1 else 0,
        )
    }

    fun reset() {
        users.clear()
        UserRoutes.reset()
        WeatherRoutes.savedCities.clear()
        clock = { System.currentTimeMillis() }
    }
}
