// Part of the backend stand-in (see StubServer.kt): the calendar's holidays (China's statutory
// holidays, computed for any year with cn.6tail lunar), today in history (from a small table of
// events) and the yi/ji search (searchYiJi, by cn.6tail lunar).
package server

import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar
import java.time.LocalDate

object CalendarRoutes {
    /** One event in history: month, day, year, title. */
    private class Event(val month: Int, val day: Int, val year: Int, val title: String)

    private val EVENTS = listOf(
        Event(1, 1, 1912, "中华民国临时政府成立"), Event(1, 10, 1863, "伦敦地铁开通，世界上第一条地铁"),
        Event(1, 27, 1880, "爱迪生获得白炽灯专利"), Event(2, 14, 1876, "贝尔申请电话专利"),
        Event(2, 21, 1972, "美国总统尼克松访华"), Event(3, 10, 1876, "贝尔打通第一次电话"),
        Event(3, 14, 1879, "爱因斯坦出生"), Event(4, 12, 1961, "加加林乘东方一号进入太空"),
        Event(4, 24, 1970, "中国第一颗人造卫星东方红一号发射成功"), Event(5, 4, 1919, "五四运动爆发"),
        Event(5, 29, 1953, "人类首次登上珠穆朗玛峰顶"), Event(6, 6, 1944, "诺曼底登陆"),
        Event(7, 1, 1997, "香港回归祖国"), Event(7, 16, 1969, "阿波罗11号发射升空"),
        Event(7, 20, 1969, "阿姆斯特朗登上月球"), Event(8, 8, 2008, "北京奥运会开幕"),
        Event(8, 15, 1945, "日本宣布无条件投降"), Event(9, 3, 1945, "中国人民抗日战争胜利"),
        Event(9, 28, 1928, "弗莱明发现青霉素"), Event(10, 1, 1949, "中华人民共和国成立"),
        Event(10, 15, 2003, "杨利伟乘神舟五号进入太空"), Event(10, 16, 1964, "中国第一颗原子弹爆炸成功"),
        Event(11, 9, 1989, "柏林墙倒塌"), Event(11, 24, 1859, "达尔文《物种起源》出版"),
        Event(12, 17, 1903, "莱特兄弟首次驾驶飞机飞行"), Event(12, 20, 1999, "澳门回归祖国"),
        Event(12, 26, 1893, "毛泽东出生"), Event(12, 13, 1937, "南京大屠杀开始"),
    )

    fun register() {
        StubServer.route("getHoliday") { call ->
            holidays(call.param("year").toInt(), call.param("month").toInt())
        }
        StubServer.route("todayInHistory") { call ->
            todayInHistory(call.param("month").toInt(), call.param("day").toInt())
        }
        StubServer.route("searchYiJi") { call ->
            searchYiJi(call.param("searchType"), call.param("searchValue"), call.param("startDate"), call.param("endDate"), call.params["justLookWeekend"] == "1")
        }
    }

    /**
     * The holidays with a day in the month's calendar grid (the month and up to two weeks either
     * side), each as {festival, list: [{date "y-M-D", status 1 休}]}.
     */
    fun holidays(year: Int, month: Int): List<Map<String, Any>> {
        val first = LocalDate.of(year, month, 1)
        val from = first.minusDays(14)
        val to = first.plusMonths(1).plusDays(13)
        return (year - 1..year + 1).flatMap { holidaysOfYear(it) }
            .filter { (_, days) -> days.any { !it.isBefore(from) && !it.isAfter(to) } }
            .map { (name, days) ->
                mapOf("festival" to name, "list" to days.map { mapOf("date" to "${it.year}-${it.monthValue}-${it.dayOfMonth}", "status" to 1) })
            }
    }

    /** The statutory holidays of one year: name → its days off. */
    private fun holidaysOfYear(year: Int): List<Pair<String, List<LocalDate>>> {
        fun run(start: LocalDate, days: Int) = (0 until days).map { start.plusDays(it.toLong()) }
        fun lunar(m: Int, d: Int): LocalDate = Lunar.fromYmd(year, m, d).solar.let { LocalDate.of(it.year, it.month, it.day) }
        val qingming = Lunar.fromYmd(year, 3, 1).jieQiTable["清明"]!!.let { LocalDate.of(it.year, it.month, it.day) }
        val springEve = lunar(1, 1).minusDays(1)
        return listOf(
            "元旦" to run(LocalDate.of(year, 1, 1), 1),
            "春节" to run(springEve, 8),
            "清明节" to run(qingming, 1),
            "劳动节" to run(LocalDate.of(year, 5, 1), 5),
            "端午节" to run(lunar(5, 5), 1),
            "中秋节" to run(lunar(8, 15), 1),
            "国庆节" to run(LocalDate.of(year, 10, 1), 7),
        )
    }

    /** The day's events, then the nearest other events of the same month; at least two, at most ten. */
    fun todayInHistory(month: Int, day: Int): List<Map<String, String>> =
        EVENTS.filter { it.month == month }
            .sortedBy { Math.abs(it.day - day) }
            .plus(EVENTS.filter { it.month != month }.sortedBy { Math.abs((it.month - month) * 31 + it.day - day) })
            .take(10)
            .map { mapOf("date" to "${it.year}年${it.month}月${it.day}日", "title" to it.title) }

    /**
     * The days from start to end (yyyy-MM-dd, at most a year) whose yi ("1") or ji ("2") holds the
     * item, by cn.6tail lunar; weekends only when asked. days counts from the stand-in's today.
     */
    fun searchYiJi(type: String, value: String, startDate: String, endDate: String, weekendOnly: Boolean): Map<String, Any> {
        if (type != "1" && type != "2") throw ApiError(400, "查询类型错误")
        if (value.isBlank()) throw ApiError(400, "请选择要查询的事项")
        val start = runCatching { LocalDate.parse(startDate) }.getOrNull() ?: throw ApiError(400, "日期格式错误")
        val end = runCatching { LocalDate.parse(endDate) }.getOrNull() ?: throw ApiError(400, "日期格式错误")
        if (end.isBefore(start) || end.isAfter(start.plusYears(1))) throw ApiError(1004, "查询日期范围有误")
        val today = LocalDate.parse(ServerState.today())
        val days = generateSequence(start) { it.plusDays(1) }.takeWhile { !it.isAfter(end) }
            .filter { !weekendOnly || it.dayOfWeek.value >= 6 }
            .map { it to Solar.fromYmd(it.year, it.monthValue, it.dayOfMonth).lunar }
            .filter { (_, lunar) -> (if (type == "1") lunar.dayYi else lunar.dayJi).contains(value) }
            .map { (date, lunar) ->
                mapOf(
                    "date" to date.toString(), "week" to "星期" + lunar.weekInChinese,
                    "lunar" to lunar.monthInChinese + "月" + lunar.dayInChinese,
                    "ganzhi" to "${lunar.yearInGanZhi}年 ${lunar.monthInGanZhi}月 ${lunar.dayInGanZhi}日",
                    "days" to (date.toEpochDay() - today.toEpochDay()).toInt(),
                    "yi" to lunar.dayYi.joinToString(","), "ji" to lunar.dayJi.joinToString(","),
                )
            }.toList()
        return mapOf("searchType" to type, "searchValue" to value, "total" to days.size, "list" to days)
    }
}
