/*
 * Fetches the fortune stick for a given day from the sign database on the IO dispatcher.
 */
package unnamed

import com.jallenia.base.data.model.Sign
import com.jallenia.weather.ui.calendar.db.database.SignDataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 求签库的查询
 */
class SignDao(private val db: SignDataBase) {
    /** 某天（日序号）的签：签按日序号轮流，每天一支 */
    suspend fun queryByDate(dateId: Int): List<Sign> = withContext(Dispatchers.IO) {
        // The day index wraps around the table size, e.g. dateId 10 with 8 rows picks id 3, so ids
        // are assumed to run 1..COUNT; in SQLite an empty table makes the modulo NULL and no row
        // is returned.
        db.readableDatabase.rawQuery(
            "SELECT id, name, level, poem, explain FROM sign WHERE id = (? % (SELECT COUNT(*) FROM sign)) + 1",
            arrayOf(dateId.toString()),
        ).use { c ->
            generateSequence {
                if (c.moveToNext()) Sign().apply {
                    id = c.getInt(0); name = c.getString(1); level = c.getString(2); poem = c.getString(3); explain = c.getString(4)
                } else null
            }.toList()
        }
    }
}
