// Part of the backend stand-in (see StubServer.kt): withdrawals — the amounts on offer, the
// balance check, real-name certification (mobile and ID-card format, ID-card check digit), records
// with their status, failed records that can be edited and resubmitted, the agreement page.
package server

/** One withdrawal application: status 0 pending, 1 paid, 2 failed (retry 2: may be edited). */
class Withdrawal(val id: Long, val uniqueCode: String, var mobile: String, var realName: String, var idCardNo: String) {
    var status = 0
    var retry = 0
    var failReason = ""
}

object WithdrawRoutes {
    /** Amounts on offer, in cents; an amount's code is "w" + cents, and it costs cents × 100 points. */
    val amounts = listOf(30, 100, 500, 1000, 2000, 5000, 10000, 20000)
    private var nextId = 1L
    const val ID_FAIL = "身份证号与姓名校验未通过，请核对后重新提交"

    fun register() {
        StubServer.route("getWithdrawMethod") { call ->
            mapOf("withdrawMethod" to if (call.user().realName.isNotEmpty()) 1 else 4)
        }
        StubServer.route("withdrawQueryResult") { call ->
            val w = call.user().withdrawals.lastOrNull() ?: throw ApiError(1024, "暂无提现记录")
            mapOf("id" to w.id, "withdrawStatus" to w.status, "retryStatus" to w.retry,
                "applyFailReason" to w.failReason, "failReason" to w.failReason,
                "realName" to w.realName, "mobile" to w.mobile, "idCardNo" to w.idCardNo, "uniqueCode" to w.uniqueCode)
        }
        StubServer.route("withdrawAgreement") { mapOf("url" to System.getProperty("api.base.url").trimEnd('/') + "/agreement/withdraw") }
        StubServer.route("queryWithdrawRecord") { call ->
            mapOf("uniqueCodeList" to call.user().withdrawals.filter { it.status == 1 }.map { it.uniqueCode })
        }
        StubServer.route("withDraw") { call ->
            val user = call.user()
            if (user.realName.isEmpty()) throw ApiError(1026, "请先实名认证")
            val code = call.param("uniqueCode")
            pay(user, Withdrawal(nextId++, code, user.mobile, user.realName, user.idCardNo))
            EarnRoutes.pointInfo(user)
        }
        StubServer.route("withdrawSubmit") { call ->
            val user = call.user()
            val w = Withdrawal(nextId++, call.param("uniqueCode"), call.param("mobile"), call.param("realName").trim(), call.param("idCardNo").uppercase())
            checkForm(w)
            costOf(user, w.uniqueCode)
            user.withdrawals += w
            if (idCardValid(w.idCardNo)) pay(user, w) else fail(w)
            EarnRoutes.pointInfo(user) + mapOf("tips" to "提交成功，正在认证身份信息...")
        }
        StubServer.route("withdrawEdit") { call ->
            val user = call.user()
            val id = call.param("withdrawApplyId").toLongOrNull()
            val w = user.withdrawals.firstOrNull { it.id == id } ?: throw ApiError(1027, "提现申请不存在")
            if (w.status != 2 || w.retry != 2) throw ApiError(1028, "该申请不能修改")
            w.mobile = call.param("mobile"); w.realName = call.param("realName").trim(); w.idCardNo = call.param("idCardNo").uppercase()
            checkForm(w)
            if (!idCardValid(w.idCardNo)) throw ApiError(1023, ID_FAIL)
            pay(user, w)
            null
        }
    }

    private fun checkForm(w: Withdrawal) {
        if (w.realName.isEmpty()) throw ApiError(1029, "请输入姓名")
        if (!Regex("1\\d{10}").matches(w.mobile)) throw ApiError(1021, "手机号格式不正确")
        if (!Regex("\\d{17}[0-9X]").matches(w.idCardNo)) throw ApiError(1022, "身份证号格式不正确")
    }

    /** Points the amount costs; refused for an unknown amount, one already paid, or more than the balance. */
    private fun costOf(user: User, code: String): Long {
        val cents = code.removePrefix("w").toIntOrNull()?.takeIf { code.startsWith("w") && it in amounts }
            ?: throw ApiError(1030, "提现金额不存在")
        if (user.withdrawals.any { it.uniqueCode == code && it.status == 1 }) throw ApiError(1025, "该金额已提现")
        val cost = cents * 100L
        if (user.point < cost) throw ApiError(1020, "金币不足，无法提现")
        return cost
    }

    /** Pays a withdrawal: the balance is checked again, points are taken, the name is certified. */
    private fun pay(user: User, w: Withdrawal) {
        val cost = costOf(user, w.uniqueCode)
        if (w !in user.withdrawals) user.withdrawals += w
        user.point -= cost
        w.status = 1; w.retry = 0; w.failReason = ""
        user.realName = w.realName; user.idCardNo = w.idCardNo
    }

    private fun fail(w: Withdrawal) {
        w.status = 2; w.retry = 2; w.failReason = ID_FAIL
    }

    /** The ID card's last character is its check digit (GB 11643). */
    fun idCardValid(id: String): Boolean {
        val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        val sum = (0 until 17).sumOf { (id[it] - '0') * weights[it] }
        return "10X98765432"[sum % 11] == id[17]
    }
}
