/*
 * Serves lunar-calendar rows to the calendar screens. Single days and runs of consecutive day
 * numbers are computed on demand through LifeIndexUtil and the com.nlf.calendar Solar type. Signs
 * for a day number come from SignHelper. Month grids are kept in a HashMap for the life of this
 * repository.
 */
package com.jallenia.weather.ui.calendar.repository

import com.jallenia.base.base.BaseRepository
import com.jallenia.base.data.model.LunarDate
import com.jallenia.base.data.model.Sign
import com.jallenia.weather.config.SignHelper
import unnamed.LifeIndexUtil

/**
 * 日历的农历行：由 cn.6tail lunar 算出，id 为连续的日序号；按月的格子列表缓存在内存中
 */
class CalendarRepository : BaseRepository<Any>() {
    /**
     * Keys are whatever strings callers pass, and nothing is evicted, so entries last as long as
     * this repository.
     */
    private val monthCache = HashMap<String, List<LunarDate>>()

    /** 一天的农历行（年月日补零与否均可），日期无效时为空列表 */
    suspend fun fetchLunarDates(year: String, month: String, day: String): List<LunarDate> =
        listOfNotNull(LifeIndexUtil.toLunarDate(year, month, day))

    /**
     * Delegates to fetchLunarDates, so it also yields zero or one row.
     */
    suspend fun getLunarDateList(year: String, month: String, day: String): List<LunarDate> =
        fetchLunarDates(year, month, day)

    /** 从 startId 起连续 count 天的农历行 */
    suspend fun fetchLunarRange(startId: Int, count: Int): List<LunarDate> =
        (startId until startId + count).map { LifeIndexUtil.toLunarDate(com.nlf.calendar.Solar.fromDate(LifeIndexUtil.toDate(it)).lunar) }

    /** 某天（日序号）的签 */
    suspend fun getSignList(id: Int): List<Sign> = SignHelper.queryDateById(id)

    /**
     * Returns null when the key was never saved, which callers read as not cached.
     */
    suspend fun loadMonthCache(key: String): List<LunarDate>? = monthCache[key]

    suspend fun saveMonthCache(key: String, list: List<LunarDate>) {
        // Empty lists are not stored, so a month that produced no rows is computed again next time
        // instead of being cached as empty.
        if (list.isNotEmpty()) monthCache[key] = list
    }
}
