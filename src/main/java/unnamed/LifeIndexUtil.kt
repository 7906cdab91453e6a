package unnamed

import com.jallenia.base.data.model.LunarDate
import com.nlf.calendar.Lunar

/**
 * 农历行（农历值来自 cn.6tail lunar）
 */
object LifeIndexUtil {
    /** 一天的农历：年月日为补零的公历，农历月日与宜忌（逗号分隔） */
    fun toLunarDate(lunar: Lunar): LunarDate {
        val solar = lunar.solar
        return LunarDate().apply {
            year = String.format("%04d", solar.year)
            month = String.format("%02d", solar.month)
            day = String.format("%02d", solar.day)
            lunarMonth = lunar.monthInChinese + "月"
            lunarDay = lunar.dayInChinese
            yi = lunar.dayYi.joinToString(",")
            ji = lunar.dayJi.joinToString(",")
        }
    }
}
