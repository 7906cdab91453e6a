/*
 * Formats dates with Locale.CHINA patterns in the device time zone and answers simple day
 * questions. Every helper goes through date2String, so each call builds a fresh SimpleDateFormat.
 */
package com.jallenia.base.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 时间格式化与判断
 */
object TimeUtil {
    private val WEEK = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    /** 今天，yyyy-MM-dd */
    val currDayString: String
        get() = date2String(Date(), "yyyy-MM-dd")

    /** 现在，yyyy-MM-dd HH:mm:ss */
    fun currentTime(): String = date2String(Date(), "yyyy-MM-dd HH:mm:ss")

    fun date2String(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(date)

    /** 星期几，如 "星期一" */
    fun getChineseWeek(date: Date): String {
        val calendar = Calendar.getInstance().apply { time = date }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes WEEK, which
        // starts with 星期日.
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }

    /** 毫秒时间是否在今天（本地时区） */
    fun isToday(millis: Long): Boolean =
        date2String(Date(millis), "yyyyMMdd") == date2String(Date(), "yyyyMMdd")
}
