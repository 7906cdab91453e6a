/*
 * Builds and queries jiemeng.db, a three-level dream dictionary of groups, classes and keywords
 * seeded once from a JSON asset. The helper is a per-Application singleton that owns one DAO per
 * table. Each DAO writes SQL with bound string arguments and passes it to query, which runs on
 * Dispatchers.IO and maps every cursor row through a lambda. Rows are linked only by the group_id
 * and class_id columns, taken from the nesting in the JSON.
 */
package com.jallenia.weather.ui.city.dao

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.JsonParser
import com.jallenia.base.data.model.JiemengClass
import com.jallenia.base.data.model.JiemengGroup
import com.jallenia.base.data.model.JiemengKeyword
import com.jallenia.base.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.JiemengUtil

/**
 * 周公解梦词典库：首次打开时由 assets 里的词典建表（大类、小类、关键词）
 */
class JiemengDataBase private constructor(private val context: Context) :
    SQLiteOpenHelper(context, "jiemeng.db", null, 1) {

    /**
     * The DAOs are created with the helper and returned as the same instances by the getters
     * below.
     */
    private val groupDao = JiemengGroupDao(this)
    private val classDao = JiemengClassDao(this)
    private val keywordDao = JiemengKeywordDao(this)

    fun getJiemengGroupDao() = groupDao
    fun getJiemengClassDao() = classDao
    fun getJiemengKeywordDao() = keywordDao

    /**
     * SQLiteOpenHelper runs this in a transaction on the first open of a missing file, so an
     * exception rolls back all three tables and seeding is retried next time.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE jiemeng_group (id INTEGER PRIMARY KEY, name TEXT NOT NULL)")
        db.execSQL("CREATE TABLE jiemeng_class (id INTEGER PRIMARY KEY, group_id INTEGER NOT NULL, name TEXT NOT NULL)")
        db.execSQL("CREATE TABLE jiemeng_keyword (id INTEGER PRIMARY KEY, class_id INTEGER NOT NULL, name TEXT NOT NULL, content TEXT NOT NULL)")
        // The asset name comes from JiemengUtil.ASSET, and the whole file is held in memory while
        // parsing.
        val text = context.assets.open(JiemengUtil.ASSET).bufferedReader().use { it.readText() }
        // Expects a top-level object whose "groups" array holds groups with id, name and classes,
        // classes with id, name and keywords, and keywords with id, name and content; a missing
        // key makes the conversion throw.
        JsonParser().parse(text).asJsonObject.getAsJsonArray("groups").forEach { g ->
            val group = g.asJsonObject
            // insert returns -1 on a primary-key clash instead of throwing, so with duplicate ids
            // the first row wins.
            db.insert("jiemeng_group", null, ContentValues().apply {
                put("id", group.get("id").asInt); put("name", group.get("name").asString)
            })
            group.getAsJsonArray("classes").forEach { c ->
                val cls = c.asJsonObject
                db.insert("jiemeng_class", null, ContentValues().apply {
                    // group_id is taken from the enclosing group, so a class belongs to whichever
                    // group it is nested in.
                    put("id", cls.get("id").asInt); put("group_id", group.get("id").asInt); put("name", cls.get("name").asString)
                })
                cls.getAsJsonArray("keywords").forEach { k ->
                    val kw = k.asJsonObject
                    db.insert("jiemeng_keyword", null, ContentValues().apply {
                        // Likewise, class_id comes from the enclosing class object.
                        put("id", kw.get("id").asInt); put("class_id", cls.get("id").asInt)
                        put("name", kw.get("name").asString); put("content", kw.get("content").asString)
                    })
                }
            }
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** 在 IO 线程执行一条带参数的查询，逐行转换 */
    internal suspend fun <T> query(sql: String, args: Array<String>, row: (Cursor) -> T): List<T> = withContext(Dispatchers.IO) {
        // readableDatabase may trigger onCreate on first use, so seeding also happens on the IO
        // thread. The sequence stops at the first null, so row must not return null; toList runs
        // inside use, so every row is read before the cursor closes.
        readableDatabase.rawQuery(sql, args).use { c -> generateSequence { if (c.moveToNext()) row(c) else null }.toList() }
    }

    companion object {
        /**
         * Volatile, so the helper stored under the lock is visible to threads that read without
         * it.
         */
        @Volatile
        private var instance: JiemengDataBase? = null

        fun getInstance(): JiemengDataBase =
            // A new Application (a new process, or a test's) gets its own database.
            instance?.takeIf { it.context === Utils.getApp() }
                ?: synchronized(this) { JiemengDataBase(Utils.getApp()).also { instance = it } }
    }
}

class JiemengGroupDao internal constructor(private val db: JiemengDataBase) {
    /**
     * Column indexes match the SELECT order: id at 0, name at 1.
     */
    private fun row(c: Cursor) = JiemengGroup().apply { id = c.getInt(0); name = c.getString(1) }

    /**
     * No bound arguments; rows come in ascending id order.
     */
    suspend fun getAllGroups(): List<JiemengGroup> = db.query("SELECT id, name FROM jiemeng_group ORDER BY id", arrayOf(), ::row)

    /**
     * Returns null when no group has this id.
     */
    suspend fun getGroup(id: Int): JiemengGroup? =
        db.query("SELECT id, name FROM jiemeng_group WHERE id = ?", arrayOf(id.toString()), ::row).firstOrNull()
}

class JiemengClassDao internal constructor(private val db: JiemengDataBase) {
    /**
     * Returns an empty list for a group with no classes.
     */
    suspend fun getClasses(groupId: Int): List<JiemengClass> =
        db.query("SELECT id, group_id, name FROM jiemeng_class WHERE group_id = ? ORDER BY id", arrayOf(groupId.toString())) { c ->
            JiemengClass().apply { id = c.getInt(0); this.groupId = c.getInt(1); name = c.getString(2) }
        }
}

class JiemengKeywordDao internal constructor(private val db: JiemengDataBase) {
    /**
     * Shared prefix, so row's column indexes hold for every query here. The search queries wrap
     * the text as %text%, so a % or _ typed by the user acts as a wildcard.
     */
    private val columns = "SELECT id, class_id, name, content FROM jiemeng_keyword"

    private fun row(c: Cursor) = JiemengKeyword().apply {
        id = c.getInt(0); classId = c.getInt(1); name = c.getString(2); content = c.getString(3)
    }

    /**
     * Ordered by id, which is also the order the JSON defined when the ids increase.
     */
    suspend fun getKeywordList(classId: Int): List<JiemengKeyword> =
        db.query("$columns WHERE class_id = ? ORDER BY id", arrayOf(classId.toString()), ::row)

    /** 小类内名称含 keyword 的关键词 */
    suspend fun searchKeywords(keyword: String, classId: Int): List<JiemengKeyword> =
        db.query("$columns WHERE class_id = ? AND name LIKE ? ORDER BY id", arrayOf(classId.toString(), "%$keyword%"), ::row)

    /** 全部小类中名称含 keyword 的关键词 */
    suspend fun searchKeywordsByName(keyword: String): List<JiemengKeyword> =
        db.query("$columns WHERE name LIKE ? ORDER BY id", arrayOf("%$keyword%"), ::row)

    /**
     * Both values are bound as strings; offset 20 with limit 10 gives the 21st to 30th rows by id,
     * and an offset past the end gives an empty list.
     */
    suspend fun getKeywordsPaged(offset: Int, limit: Int): List<JiemengKeyword> =
        db.query("$columns ORDER BY id LIMIT ? OFFSET ?", arrayOf(limit.toString(), offset.toString()), ::row)

    /**
     * Returns null for an unknown id.
     */
    suspend fun getKeyword(id: Int): JiemengKeyword? =
        db.query("$columns WHERE id = ?", arrayOf(id.toString()), ::row).firstOrNull()

    /** id 在 [start, end] 之间的关键词 */
    suspend fun getKeywordsInRange(start: Int, end: Int): List<JiemengKeyword> =
        db.query("$columns WHERE id BETWEEN ? AND ? ORDER BY id", arrayOf(start.toString(), end.toString()), ::row)
}
