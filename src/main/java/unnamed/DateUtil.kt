/*
 * Formats millisecond times and today as yyyy-MM-dd text. It also builds a Calendar from picked
 * year, month and day strings, falling back to the current moment when any part is missing or not
 * a number.
 */
package unnamed

import com.jallenia.base.util.TimeUtil
import java.util.Calendar
import java.util.Date

/**
 * 日期文字
 */
object DateUtil {
    /** 毫秒时间 → yyyy-MM-dd */
    fun formatDate(time: Long): String = TimeUtil.date2String(Date(time), "yyyy-MM-dd")

    /** 今天，与 AdBaseActivity.lastResumeDate 同一格式（yyyy-MM-dd） */
    fun getCurrentDate(): String = TimeUtil.currDayString

    /** 选中的年月日（补零与否均可）对应的日历；缺项或无效时为今天 */
    fun getSelectedCalendar(year: String?, month: String?, day: String?): Calendar {
        val calendar = Calendar.getInstance()
        val y = year?.toIntOrNull()
        val m = month?.toIntOrNull()
        val d = day?.toIntOrNull()
        // The time of day is left as it was. The month is shifted to 0-based, so "03" sets index
        // 2. Lenient rollover turns month 13 into January of the next year.
        if (y != null && m != null && d != null) calendar.set(y, m - 1, d)
        return calendar
    }

    fun currentDate(): Date = Date()
}
