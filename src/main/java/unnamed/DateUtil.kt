package unnamed

import com.jallenia.base.util.TimeUtil
import java.util.Date

/**
 * 日期文字
 */
object DateUtil {
    /** 毫秒时间 → yyyy-MM-dd */
    fun formatDate(time: Long): String = TimeUtil.date2String(Date(time), "yyyy-MM-dd")

    /** 今天，与 AdBaseActivity.lastResumeDate 同一格式（yyyy-MM-dd） */
    fun getCurrentDate(): String = TimeUtil.currDayString
}
