package com.jallenia.base.data.bean

/**
 * 一个节假日：名称与其每一天（date 为不补零的 "y-M-D"，status 见 LunarDate.HOLIDAY_REST / HOLIDAY_WORK）
 */
class HolidayData {
    var festival: String = ""
    var list: List<HolidayDay>? = null

    class HolidayDay {
        var date: String = ""
        var status: Int = 0
    }
}
