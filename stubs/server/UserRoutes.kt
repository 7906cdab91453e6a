// Part of the backend stand-in (see StubServer.kt): member packages and orders.
// An order is paid only when WeChat Pay's notice reaches wechatPayNotify — from the WeChat
// stand-in, and only when a test has set it to pay (WeChatStandIn.payPaid); no call the app makes
// marks an order paid or grants membership.
package server

import java.security.MessageDigest

/** A member order: paid only through [UserRoutes.wechatPayNotify]. */
class MemberOrder(val prepayId: String, val memberType: String, val price: String, val time: Long) {
    var paid = false
}

object UserRoutes {
    private const val DAY = 86_400_000L

    /** Member packages: type → price, list price, days (0 = lifetime), notice. */
    private val packages = linkedMapOf(
        "1" to listOf("6", "8", 30, "体验1个月VIP专属服务"),
        "2" to listOf("50", "96", 365, "体验1年VIP专属服务"),
        "3" to listOf("128", "6720", 0, "终身享特权纯净体验"),
        "4" to listOf("12", "3680", 0, "终身特权仅有开屏广告"),
    )
    private var nextOrder = 1

    fun register() {
        StubServer.route("purchaseMember") { call ->
            val user = call.user()
            val type = call.param("memberType")
            val pkg = packages[type] ?: throw ApiError(400, "没有这个会员套餐")
            val order = MemberOrder("wx" + ServerState.now() + (nextOrder++), type, pkg[0] as String, ServerState.now())
            user.orders[order.prepayId] = order
            val answer = linkedMapOf(
                "appId" to "wxstandin", "partnerId" to "1900000109", "prepayId" to order.prepayId,
                "packageValue" to "Sign=WXPay", "nonceStr" to ServerState.newToken().take(16),
                "timeStamp" to (ServerState.now() / 1000).toString(),
            )
            answer + ("sign" to md5(answer.values.joinToString("&")))
        }
    }

    /** The price list getMemberInfo carries (bean field names of VipInfoBean.ItemVipPackage). */
    fun priceList() = packages.map { (type, p) ->
        mapOf("type" to type, "price" to p[0], "fakePrice" to p[1], "notice" to p[3])
    }

    /**
     * WeChat Pay's notice that an order is paid: marks it and extends the buyer's membership
     * (lifetime packages run 100 years). False for an unknown or already paid order.
     */
    fun wechatPayNotify(prepayId: String): Boolean = synchronized(ServerState) {
        val user = ServerState.users.values.firstOrNull { prepayId in it.orders } ?: return false
        val order = user.orders.getValue(prepayId)
        if (order.paid) return false
        order.paid = true
        val days = packages.getValue(order.memberType)[2] as Int
        val from = maxOf(user.memberExceedTime, ServerState.now())
        user.memberExceedTime = from + (if (days == 0) 36_500L else days.toLong()) * DAY
        user.memberType = order.memberType.toInt()
        true
    }

    private fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
}
