/*
 * Converts between dates and lunar almanac records with the 6tail lunar library, formats almanac
 * term lists, and builds a day's twelve two-hour periods. Dates are keyed by epoch day, so
 * toDate(toLunarDate(x).id) is back on the same date. One Sunday-first week array serves
 * toLunarDate, weekIndex and isWeekend.
 */
package unnamed

import com.jallenia.base.data.model.LunarDate
import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar
import java.time.LocalDate
import java.util.Calendar
import java.util.Date

/** 一个时辰的宜忌：zhi 如 "子"，range 如 "23:00-00:59"，luck 为 "吉"/"凶"，isCurrent 为今天的当前时辰 */
data class TimeAvoid(
    val zhi: String,
    val ganZhi: String,
    val range: String,
    val luck: String,
    val isCurrent: Boolean,
    val tianShen: String,
    val chong: String,
    val sha: String,
    val yi: List<String>,
    val ji: List<String>,
)

/**
 * 农历行与日期的换算、宜忌文字与十二时辰（农历值来自 cn.6tail lunar）
 */
object LifeIndexUtil {
    /**
     * toLunarDate indexes this array with solar.week directly, so that value has to be 0..6 with 0
     * on Sunday.
     */
    private val WEEK = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    /** 一天的农历行：id 为该日的纪元日序号，所以相邻两天的 id 相差 1 */
    fun toLunarDate(lunar: Lunar): LunarDate {
        val solar = lunar.solar
        return LunarDate().apply {
            // Example: 1970-01-02 gives id 1 and 2024-01-01 gives 19723.
            id = LocalDate.of(solar.year, solar.month, solar.day).toEpochDay().toInt()
            year = String.format("%04d", solar.year)
            month = String.format("%02d", solar.month)
            day = String.format("%02d", solar.day)
            week = WEEK[solar.week]
            ganzhi = lunar.yearInGanZhi
            lunarMonth = lunar.monthInChinese + "月"
            lunarDay = lunar.dayInChinese
            yi = lunar.dayYi.joinToString(",")
            ji = lunar.dayJi.joinToString(",")
            // Takes the first lunar festival, then the first solar festival, then the solar-term
            // name when there is one. When none applies the field is null.
            festival = (lunar.festivals + solar.festivals).firstOrNull() ?: lunar.jieQi.takeIf { it.isNotEmpty() }
        }
    }

    /** 公历年月日（补零与否均可）的农历行，日期无效时为 null */
    fun toLunarDate(year: String, month: String, day: String): LunarDate? = runCatching {
        // Each part is trimmed before toInt, so "2024","1","5" and " 2024","01","05" give the same
        // row. Anything that throws, such as a non-number, ends in null.
        toLunarDate(Solar.fromYmd(year.trim().toInt(), month.trim().toInt(), day.trim().toInt()).lunar)
    }.getOrNull()

    /** 日序号对应的日期（当天中午，避开时区边界） */
    fun toDate(id: Int): Date {
        // Example: id 19723 gives 2024-01-01 12:00 in the default time zone. clear() zeroes
        // seconds and milliseconds, so the same id always gives an equal Date.
        val local = LocalDate.ofEpochDay(id.toLong())
        return Calendar.getInstance().apply {
            clear()
            set(local.year, local.monthValue - 1, local.dayOfMonth, 12, 0)
        }.time
    }

    /** 周日开头的一周中的位置，0..6 */
    fun weekIndex(week: String?): Int = WEEK.indexOf(week).coerceAtLeast(0)

    /**
     * WEEK[0] is 星期日 and WEEK[6] is 星期六; null or any other text gives false.
     */
    fun isWeekend(week: String?): Boolean = week == WEEK[0] || week == WEEK[6]

    /** 逗号分隔的宜忌显示为空格分隔，没有时为 "无" */
    fun formatYiJi(items: String?): String =
        items?.split(',')?.filter { it.isNotBlank() }?.joinToString(" ")?.ifEmpty { null } ?: "无"

    /** 某日（yyyy-MM-dd）的十二时辰；isToday 时标出当前时辰 */
    fun getTimeAvoidList(isToday: Boolean, ymd: String): List<TimeAvoid> {
        // Parts go through toInt, so zero padding is optional, but input that is not yyyy-MM-dd
        // throws.
        val parts = ymd.split('-').map { it.toInt() }
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // 子时跨两天：23 点起算作当天的子时
        val currentIndex = ((hour + 1) / 2) % 12
        // Period i starts at 2i−1 o'clock, except 子 at 23. So i=1 is 01:00-02:59, i=11 is
        // 21:00-22:59, and i=0 is 23:00-00:59 through (23+1)%24.
        return (0 until 12).map { i ->
            val startHour = if (i == 0) 23 else i * 2 - 1
            // Each period is read at its even middle hour (0, 2, …, 22) of the given date, so 子 is
            // taken at 00:00 of this day, not 23:00 of the day before.
            val time = Solar.fromYmdHms(parts[0], parts[1], parts[2], i * 2, 0, 0).lunar.time
            TimeAvoid(
                zhi = time.zhi,
                ganZhi = time.ganZhi,
                range = String.format("%02d:00-%02d:59", startHour, (startHour + 1) % 24),
                luck = time.tianShenLuck,
                isCurrent = isToday && i == currentIndex,
                tianShen = time.tianShen,
                chong = time.chongDesc,
                sha = time.sha,
                yi = time.yi,
                ji = time.ji,
            )
        }
    }
}
