// Part of the backend stand-in (see StubServer.kt): sign-in by phone code, carrier token and WeChat
// code (binding the identity to the caller's account, or merging into the account that has it);
// member packages and orders; cancelling an account; feedback, and the object store its pictures
// go to (PUT/GET /oss/<dir><name>, with a signature from getOSSParam).
// An order is paid only when WeChat Pay's notice reaches wechatPayNotify — from the WeChat
// stand-in, and only when a test has set it to pay (WeChatStandIn.payPaid); no call the app makes
// marks an order paid or grants membership.
package server

import com.tencent.mm.opensdk.openapi.WeChatStandIn
import onekey.OneKeyLoginManager
import com.sun.net.httpserver.HttpExchange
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
    /** SMS codes per phone: phone → (code, sent at ms); a code lives 5 minutes and works once. */
    private val codes = HashMap<String, Pair<String, Long>>()
    /** Every code "sent" (no SMS goes out): phone to code, newest last. */
    val smsLog = ArrayList<Pair<String, String>>()
    private const val CODE_MINUTES = 5

    /** A feedback as the server keeps it. */
    class Feedback(val userId: String, val categories: String, val content: String, val contact: String, val pic: String)
    val feedbacks = ArrayList<Feedback>()
    /** Upload signatures handed out: signature → (dir, expiry ms); stored pictures by path. */
    private val ossSignatures = HashMap<String, Pair<String, Long>>()
    val ossFiles = HashMap<String, ByteArray>()

    fun reset() {
        codes.clear()
        smsLog.clear()
        feedbacks.clear()
        ossSignatures.clear()
        ossFiles.clear()
    }

    fun register() {
        StubServer.route("sendMobileCode") { call ->
            val mobile = call.param("mobile")
            if (!Regex("1\\d{10}").matches(mobile)) throw ApiError(1100, "手机号格式不正确")
            val last = codes[mobile]
            if (last != null && ServerState.now() - last.second < 60_000) throw ApiError(1105, "验证码发送太频繁，请稍后再试")
            val code = (1000..9999).random().toString()
            codes[mobile] = code to ServerState.now()
            smsLog += mobile to code
            println("[stub-server] sms code for $mobile: $code")
            null
        }
        StubServer.route("doMobileLogin") { call ->
            val mobile = call.param("mobile")
            val sent = codes[mobile]
            if (sent == null || sent.first != call.param("verifyCode")) throw ApiError(1101, "验证码错误")
            if (ServerState.now() - sent.second > CODE_MINUTES * 60_000L) throw ApiError(1102, "验证码已过期，请重新获取")
            codes.remove(mobile)
            signIn(call, mobile = mobile)
        }
        StubServer.route("doMobileCodeLogin") { call ->
            val mobile = OneKeyLoginManager.exchangeToken(call.param("accessToken"))
                ?: throw ApiError(1103, "一键登录失败，请使用其他方式登录")
            signIn(call, mobile = mobile)
        }
        StubServer.route("doBindWechat") { call ->
            val unionid = WeChatStandIn.exchangeCode(call.param("code")) ?: throw ApiError(1104, "微信授权失败，请重试")
            signIn(call, unionid = unionid)
        }
        StubServer.route("cancelLogin") { call ->
            val user = call.user()
            ServerState.users.remove(user.id)
            AccountRoutes.loginInfo(ServerState.touristFor(call.deviceId ?: throw ApiError(400, "缺少设备号")))
        }
        StubServer.route("getOSSParam") { call ->
            val user = call.user()
            val dir = "feedback/${user.id}/"
            val expire = ServerState.now() + 30 * 60_000L
            val signature = md5(dir + expire + ServerState.newToken())
            ossSignatures[signature] = dir to expire
            mapOf(
                "host" to System.getProperty("api.base.url") + "oss/", "dir" to dir,
                "accessKeyId" to "standin", "signature" to signature, "expire" to expire / 1000,
            )
        }
        StubServer.route("feedBack") { call ->
            val user = call.user()
            val categories = call.param("categoryList")
            if (!categories.startsWith("[") || categories.length < 4) throw ApiError(400, "请选择问题分类")
            val content = call.param("content").trim()
            if (content.isEmpty()) throw ApiError(400, "请输入问题描述")
            val contact = call.param("contact").trim()
            if (contact.isEmpty()) throw ApiError(400, "请输入联系方式")
            val pic = call.params["pic"] ?: ""
            if (pic.isNotEmpty() && pic.substringAfter("/oss/", "") !in ossFiles) throw ApiError(400, "图片无效，请重新上传")
            feedbacks += Feedback(user.id, categories, content, contact, pic)
            null
        }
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

    /**
     * Signs in with a phone or a WeChat identity. The caller's account (or the device's tourist)
     * takes the identity when it has none of that kind; when another account already has it, the
     * caller's account is merged into that one (points, membership, orders, its other identity).
     */
    private fun signIn(call: Call, mobile: String? = null, unionid: String? = null): Map<String, Any?> {
        val deviceId = call.params["deviceId"]?.takeIf { it.isNotEmpty() } ?: call.deviceId ?: throw ApiError(400, "缺少设备号")
        val current = ServerState.userByToken(call.token)
            ?.takeIf { if (mobile != null) it.mobile.isEmpty() else it.unionid.isEmpty() }
        val base = current ?: ServerState.touristFor(deviceId)
        val owner = ServerState.users.values.firstOrNull {
            it.valid == 1 && ((mobile != null && it.mobile == mobile) || (unionid != null && it.unionid == unionid))
        }
        val user = if (owner != null && owner !== base) {
            if (owner.mobile.isEmpty()) owner.mobile = base.mobile
            if (owner.unionid.isEmpty() && base.unionid.isNotEmpty()) { owner.unionid = base.unionid; owner.nickname = base.nickname }
            owner.point += base.point
            owner.memberExceedTime = maxOf(owner.memberExceedTime, base.memberExceedTime)
            owner.orders.putAll(base.orders)
            ServerState.users.remove(base.id)
            owner
        } else base
        mobile?.let { user.mobile = it }
        unionid?.let { user.unionid = it; user.nickname = WeChatStandIn.nickname }
        user.deviceId = deviceId
        user.token = ServerState.newToken()
        return AccountRoutes.loginInfo(user)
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

    /** The object store: PUT with a live signature for the path's directory stores; GET serves. */
    fun serveOss(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/oss/")
        val status = synchronized(ServerState) {
            if (exchange.requestMethod == "PUT") {
                val signed = ossSignatures[exchange.requestHeaders.getFirst("x-oss-signature") ?: ""]
                if (signed == null || signed.second < ServerState.now() || !path.startsWith(signed.first)) 403
                else { ossFiles[path] = exchange.requestBody.readBytes(); 200 }
            } else if (path in ossFiles) 200 else 404
        }
        val body = if (exchange.requestMethod == "GET" && status == 200) ossFiles.getValue(path) else ByteArray(0)
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
}
