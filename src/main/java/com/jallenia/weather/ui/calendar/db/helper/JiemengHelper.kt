/*
 * Wraps one JiemengDataBase and its group, class and keyword DAOs behind suspend calls that
 * forward straight to them. The database instance is obtained only on the first DAO access. Each
 * DAO is created once from it and then reused.
 */
package com.jallenia.weather.ui.calendar.db.helper

import com.jallenia.weather.ui.city.dao.JiemengDataBase

object JiemengHelper {
    private val jiemengDataBase by lazy { JiemengDataBase.getInstance() }

    private val jiemengGroupDao by lazy {
        jiemengDataBase.getJiemengGroupDao()
    }

    private val jiemengClassDao by lazy {
        jiemengDataBase.getJiemengClassDao()
    }

    private val jiemengKeywordDao by lazy {
        jiemengDataBase.getJiemengKeywordDao()
    }

    fun getDatabase() = jiemengDataBase
    fun getGroupDao() = jiemengGroupDao
    fun getClassDao() = jiemengClassDao
    fun getKeywordDao() = jiemengKeywordDao

    // ---------------- Group ----------------
    suspend fun getAllGroups() = getGroupDao().getAllGroups()
    suspend fun getGroup(groupId: Int) = getGroupDao().getGroup(groupId)

    // ---------------- Class ----------------
    suspend fun getClasses(groupId: Int) = getClassDao().getClasses(groupId)

    // ---------------- Keyword ----------------
    suspend fun getKeywordList(classId: Int) = getKeywordDao().getKeywordList(classId)
    /**
     * A null classId drops the class filter and switches to the DAO's name-only search, instead of
     * passing null through.
     */
    suspend fun searchKeywords(keyword: String, classId: Int?) =
        if (classId != null) getKeywordDao().searchKeywords(keyword, classId)
        else getKeywordDao().searchKeywordsByName(keyword)

    /**
     * Both arguments go to the DAO unchanged, with no range checks here.
     */
    suspend fun getKeywordsPaged(offset: Int, limit: Int) =
        getKeywordDao().getKeywordsPaged(offset, limit)

    suspend fun getKeyword(keywordId: Int) = getKeywordDao().getKeyword(keywordId)

    suspend fun getKeywordsInRange(start: Int, end: Int) =
        getKeywordDao().getKeywordsInRange(start, end)
}
