/*
 * Gives lazy, shared access to the sign database and its DAO, and wraps the by-id query as a
 * suspend call.
 */
package com.jallenia.weather.config

import com.jallenia.base.data.model.Sign
import com.jallenia.base.util.Utils
import com.jallenia.weather.ui.calendar.db.database.SignDataBase
import unnamed.SignDao

object SignHelper {
    val signDataBase: SignDataBase? by lazy {
        SignDataBase.getDatabase(Utils.getApp())
    }

    /**
     * Stays null when the database lazily built above is null.
     */
    val signDao: SignDao? by lazy {
        signDataBase?.signDao()
    }

    /**
     * The cast turns a null DAO or null result into an exception, so callers never receive null;
     * it must be called from a coroutine.
     */
    suspend fun queryDateById(id: Int): MutableList<Sign>{
        return signDao?.queryByDate(id) as MutableList<Sign>
    }
}
