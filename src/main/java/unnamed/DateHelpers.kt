/*
 * Small date helpers: today as yyyy-MM-dd, parsing of unpadded yyyy-M-d text, today's calendar
 * fields, the lunar date for a Date, and today's padded fields through CommonUtil. Each call reads
 * the clock anew.
 */
package unnamed

import com.jallenia.base.util.TimeUtil
import com.nlf.calendar.Lunar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** 今天（yyyy-MM-dd），以及 yyyy-M-d 形式日期的解析 */
object DateHelper {
    fun getToday(): String = TimeUtil.date2String(Date(), "yyyy-MM-dd")

    /**
     * Single-letter fields also accept padded input such as "05". The parser is lenient by
     * default, so day 30 of month 2 rolls into the next month. Unparseable text throws
     * ParseException.
     */
    fun parseDate(date: String): Date = SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(date)!!
}

/** 今天的年、月、日 */
object CurrentDate {
    fun getYear(): Int = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * Calendar months start at 0, hence the +1.
     */
    fun getMonth(): Int = Calendar.getInstance().get(Calendar.MONTH) + 1
    fun getDay(): Int = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
}

/** 公历日期对应的农历日（cn.6tail lunar） */
object LunarDay {
    fun fromDate(date: Date): Lunar = Lunar.fromDate(date)
}

/** 今天的年、月、日（补零） */
object CurrentDateHelper {
    fun year(): String = CommonUtil.getYearByDate(Date())
    fun month(): String = CommonUtil.getMonthByDate(Date())
    fun day(): String = CommonUtil.getDayByDate(Date())
}
