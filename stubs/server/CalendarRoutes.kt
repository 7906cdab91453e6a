// Part of the backend stand-in (see StubServer.kt): the calendar's holidays (China's statutory
// holidays, computed for any year with cn.6tail lunar), today in history (from a small table of
// events), and the almanac daily task's reward (receiveDailyTaskPoint, one a day per task type).
package server

import com.nlf.calendar.Lunar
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
}
