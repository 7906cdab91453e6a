package unnamed

import com.jallenia.base.util.TimeUtil
import java.util.Calendar
import java.util.Date

/** 今天（yyyy-MM-dd） */
object DateHelper {
    fun getToday(): String = TimeUtil.date2String(Date(), "yyyy-MM-dd")
}

/** 今天的年、月、日（补零） */
object CurrentDateHelper {
    fun year(): String = CommonUtil.getYearByDate(Date())
    fun month(): String = CommonUtil.getMonthByDate(Date())
    fun day(): String = CommonUtil.getDayByDate(Date())
}

object DateUtil {
    /** 选中的年月日（补零与否均可）对应的日历；缺项或无效时为今天 */
    fun getSelectedCalendar(year: String?, month: String?, day: String?): Calendar {
        val calendar = Calendar.getInstance()
        val y = year?.toIntOrNull()
        val m = month?.toIntOrNull()
        val d = day?.toIntOrNull()
        if (y != null && m != null && d != null) calendar.set(y, m - 1, d)
        return calendar
    }

    fun currentDate(): Date = Date()
}
