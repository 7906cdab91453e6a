/*
 * Stores the first-launch timestamp under one key, where 0 means not yet recorded, and derives the
 * earn-user flag from it.
 */
package com.jallenia.base.util

import java.util.Date

/**
 * 用户使用时间：首次启动的时间在 startUse 时记下（之后不变）。
 * 首次启动之后的日子里再来的用户是“赚金币用户”，浏览类任务（滑动领金币）只对他们开放；
 * 首日的新用户走新人奖励。
 */
object UserTimeUtil {
    private const val KEY_FIRST_USE = "user_first_use_time"

    /** 每次启动调用；只有第一次会记下时间 */
    fun startUse() {
        if (MMKVUtil.get(KEY_FIRST_USE, 0L) as Long == 0L) {
            MMKVUtil.save(KEY_FIRST_USE, System.currentTimeMillis())
        }
    }

    fun isEarnUser(): Boolean {
        val first = MMKVUtil.get(KEY_FIRST_USE, 0L) as Long
        // Both days are eight-digit yyyyMMdd strings, so string comparison orders them like the
        // days. On the launch day itself they are equal, so the result is false.
        return first != 0L && TimeUtil.date2String(Date(first), "yyyyMMdd") < TimeUtil.date2String(Date(), "yyyyMMdd")
    }
}
