/*
 * Keeps login and membership state in MMKV: login info and member info as Gson JSON strings, and
 * the experience start as a long. They are decoded again on every read and never cached in memory.
 * Login info feeds the request token and the binding checks. isMember combines member info with
 * the experience start, so a change to either shows up on the next call.
 */
package com.jallenia.base.manager

import com.google.gson.Gson
import com.jallenia.base.data.bean.LoginInfoBean
import com.jallenia.base.data.bean.VipInfoBean
import com.jallenia.base.util.MMKVUtil

/**
 * 登录信息与会员状态（都存在 MMKV 里，重启后仍在）。
 * 会员 = 付费会员（服务端会员信息 isMember == 1 且未到期）或体验会员（看激励视频开启的 2 小时体验）。
 */
object LoginManager {
    private const val KEY_LOGIN_INFO = "login_info"
    private const val KEY_MEMBER_INFO = "member_info"
    private const val KEY_EXPERIENCE_TIME = "member_experience_time"

    /** 体验会员时长：2 小时 */
    private const val EXPERIENCE_DURATION = 2 * 60 * 60 * 1000L

    private val gson = Gson()

    /**
     * An empty stored string, which is what a null info is saved as, reads back as null and is not
     * parsed.
     */
    private fun <T> read(key: String, clazz: Class<T>): T? =
        (MMKVUtil.get(key) as String).takeIf { it.isNotEmpty() }?.let { gson.fromJson(it, clazz) }

    /** 登录 / 注册游客 / 注销后服务端返回的登录信息 */
    fun setLoginInfo(info: LoginInfoBean?) {
        MMKVUtil.save(KEY_LOGIN_INFO, if (info == null) "" else gson.toJson(info))
    }

    fun getUserInfo(): LoginInfoBean? = read(KEY_LOGIN_INFO, LoginInfoBean::class.java)

    /** 未登录时为 "" */
    fun getUserId(): String = getUserInfo()?.id ?: ""

    fun isBindMobile(): Boolean = !getUserInfo()?.mobile.isNullOrEmpty()

    fun isBindWeChat(): Boolean = !getUserInfo()?.unionid.isNullOrEmpty()

    /** 服务端的会员信息（getMemberInfo） */
    fun setMemberInfo(info: VipInfoBean?) {
        MMKVUtil.save(KEY_MEMBER_INFO, if (info == null) "" else gson.toJson(info))
    }

    /** 付费会员的到期时间（毫秒），没有时为 0 */
    fun getMemberExpireTime(): Long {
        // memberExceedTime may arrive as a number or as a string. A string goes through Double
        // before truncation, so "1500.9" gives 1500; any other value gives 0.
        return when (val time = read(KEY_MEMBER_INFO, VipInfoBean::class.java)?.memberExceedTime) {
            is Number -> time.toLong()
            is String -> time.toDoubleOrNull()?.toLong() ?: 0L
            else -> 0L
        }
    }

    /** 付费会员：服务端说是会员，且还没到期 */
    fun isPaymentMember(): Boolean =
        read(KEY_MEMBER_INFO, VipInfoBean::class.java)?.isMember == 1 &&
            getMemberExpireTime() > System.currentTimeMillis()

    /** 体验开始的时间（毫秒），0 表示没有体验 */
    fun getMemberExperienceTime(): Long = MMKVUtil.get(KEY_EXPERIENCE_TIME, 0L) as Long

    fun setMemberExperienceTime(time: Long) = MMKVUtil.save(KEY_EXPERIENCE_TIME, time)

    /** 体验会员：体验开始后的 2 小时内 */
    fun isTemporaryMember(): Boolean {
        val start = getMemberExperienceTime()
        // With start = 1000, the trial holds while the clock is below 1000 + 7,200,000; a start of
        // 0 means no trial.
        return start != 0L && System.currentTimeMillis() < start + EXPERIENCE_DURATION
    }

    /** 会员（付费或体验中）：免广告、直接进 40 日天气 */
    fun isMember(): Boolean = isPaymentMember() || isTemporaryMember()
}
