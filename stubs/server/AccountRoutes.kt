// Part of the backend stand-in (see StubServer.kt): app config, tourist accounts, member info,
// the timed red packet and the double reward.
package server

object AccountRoutes {
    /** Minutes between two timed red packets. */
    private const val RED_PACKET_MINUTES = 30

    fun register() {
        StubServer.route("getAppConfig") { mapOf("advertising" to 1) }
        StubServer.route("doRegisterTourist") { call ->
            val deviceId = call.params["deviceId"]?.takeIf { it.isNotEmpty() } ?: call.deviceId
                ?: throw ApiError(400, "缺少设备号")
            loginInfo(ServerState.touristFor(deviceId))
        }
        StubServer.route("upgradeDeviceId") { call ->
            val user = call.user()
            user.deviceId = call.param("deviceId")
            null
        }
        StubServer.route("getMemberInfo") { call -> memberInfo(call.user()) }
        StubServer.route("receiveRedPacketPoint") { call ->
            val user = call.user()
            if (ServerState.now() - user.lastRedPacketTime < RED_PACKET_MINUTES * 60_000L) {
                throw ApiError(1001, "红包还没到时间")
            }
            user.lastRedPacketTime = ServerState.now()
            ServerState.grant(user, 100)
        }
        StubServer.route("receiveDoublePoint") { call ->
            val user = call.user()
            val points = user.doubleSecrets.remove(call.param("doublePointSecret"))
                ?: throw ApiError(1002, "奖励已领取")
            ServerState.grant(user, points, doubleable = false)
        }
    }

    fun loginInfo(user: User) = mapOf(
        "id" to user.id, "token" to user.token, "nickname" to user.nickname, "headimgurl" to user.headimgurl,
        "mobile" to user.mobile, "unionid" to user.unionid, "chooseCityId" to user.chooseCityId, "valid" to user.valid,
    )

    fun memberInfo(user: User): Map<String, Any?> {
        val member = user.memberExceedTime > ServerState.now()
        return mapOf(
            "isMember" to if (member) 1 else 0,
            "memberType" to if (member) user.memberType else 0,
            "memberExceedTime" to if (member) user.memberExceedTime.toString() else null,
            "priceList" to UserRoutes.priceList(),
        )
    }
}
