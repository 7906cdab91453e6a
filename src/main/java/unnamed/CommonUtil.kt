/*
 * Builds zero-padded year, month and day strings from a fresh default-zone Calendar. It also maps
 * lunar month, lunar day and weekday indexes to Chinese text through fixed lookup arrays. An index
 * outside an array throws ArrayIndexOutOfBoundsException.
 */
package unnamed

import java.util.Calendar
import java.util.Date

/**
 * 日期选择器用的年月日与农历文字
 */
object CommonUtil {
    private val NL_MONTH = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    /**
     * Thirty entries, valid for indexes 0 to 29.
     */
    private val NL_DAY = arrayOf(
        "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
        "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
        "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十",
    )
    private val NL_WEEK = arrayOf("日", "一", "二", "三", "四", "五", "六")

    private fun field(date: Date, field: Int): Int = Calendar.getInstance().apply { time = date }.get(field)

    /** 补零的年、月、日，如 "2026"、"03"、"05" */
    fun getYearByDate(date: Date): String = String.format("%04d", field(date, Calendar.YEAR))
    /**
     * Calendar months start at 0, so March (2) prints "03".
     */
    fun getMonthByDate(date: Date): String = String.format("%02d", field(date, Calendar.MONTH) + 1)
    fun getDayByDate(date: Date): String = String.format("%02d", field(date, Calendar.DAY_OF_MONTH))

    /** 农历月名，index 为月份减一；闰月（cn.6tail 以负数表示，如 -6 减一为 -7）前加 "闰" */
    fun getNLMonthStr(index: Int): String = if (index < 0) "闰" + NL_MONTH[-index - 2] else NL_MONTH[index]

    /** 农历日名，index 为日减一 */
    fun getNLDayStr(index: Int): String = NL_DAY[index]

    /** 星期，week 为 0（周日）..6 */
    fun getNLWeekStr(week: Int): String = " 星期" + NL_WEEK[week]
}
