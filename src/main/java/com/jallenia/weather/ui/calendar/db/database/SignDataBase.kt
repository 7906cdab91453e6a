/*
 * Opens sign.db at schema version 1 and, only when the file is first created, fills one sign table
 * from a JSON array in the app assets. The companion keeps one helper per Application context, and
 * callers reach rows through the SignDao that wraps this helper. getDatabase turns any exception
 * thrown while building the helper into null, so callers must handle a missing database.
 */
package com.jallenia.weather.ui.calendar.db.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.JsonParser
import unnamed.SignDao

/**
 * 求签库：首次打开时由 assets/signs.json 建表
 */
class SignDataBase private constructor(private val context: Context) : SQLiteOpenHelper(context, "sign.db", null, 1) {
    /**
     * Built once with this helper, so every caller of signDao shares the same DAO and connection.
     */
    private val dao = SignDao(this)

    fun signDao(): SignDao = dao

    /**
     * SQLiteOpenHelper calls this inside a transaction when the file has no version yet, so a
     * parse failure rolls the table back and seeding is tried again on the next open.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE sign (id INTEGER PRIMARY KEY, name TEXT NOT NULL, level TEXT NOT NULL, poem TEXT NOT NULL, explain TEXT NOT NULL)")
        // The whole asset is read into memory, and use closes the reader even if reading throws.
        val text = context.assets.open("signs.json").bufferedReader().use { it.readText() }
        // Each element must be an object with id, name, level, poem and explain; a missing key
        // gives a null JsonElement, and the as-conversion then throws and aborts creation.
        JsonParser().parse(text).asJsonArray.forEach { e ->
            val o = e.asJsonObject
            // insert reports a conflict by returning -1 instead of throwing, so with duplicate ids
            // in the JSON the first row is kept.
            db.insert("sign", null, ContentValues().apply {
                put("id", o.get("id").asInt); put("name", o.get("name").asString); put("level", o.get("level").asString)
                put("poem", o.get("poem").asString); put("explain", o.get("explain").asString)
            })
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        /**
         * Volatile, so a helper stored under the lock by one thread is seen by others that read
         * without the lock.
         */
        @Volatile
        private var instance: SignDataBase? = null

        /** 应用的求签库；打不开时为 null */
        fun getDatabase(context: Context): SignDataBase? = runCatching {
            // Caching the application context keeps the singleton from holding on to an Activity.
            val app = context.applicationContext
            // The cached helper is reused only if it was built for this same Application object;
            // otherwise a new one is built under the lock and replaces the cache.
            instance?.takeIf { it.context === app } ?: synchronized(this) { SignDataBase(app).also { instance = it } }
        }.getOrNull()
    }
}
