/*
 * Thin wrappers over one private SharedPreferences file, looked up again through the sp getter on
 * each access. Writes use apply, so later reads see them at once while the disk write finishes
 * asynchronously.
 */
package com.jallenia.base.util

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences 缓存（城市列表、天气缓存、各种标记）
 */
object CacheUtil {
    private val sp: SharedPreferences
        get() = Utils.getApp().getSharedPreferences("lucky_cache", Context.MODE_PRIVATE)

    /** 未存过时为 null */
    fun getSharedPreferences(key: String): String? = sp.getString(key, null)

    fun updateSharedPreferences(key: String, value: String?) = sp.edit().putString(key, value).apply()

    /**
     * A missing int key reads as 0.
     */
    fun getSharedPreferencesInt(key: String): Int = sp.getInt(key, 0)

    fun updateSharedPreferencesInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun getSharedPreferencesBoolean(key: String, default: Boolean): Boolean = sp.getBoolean(key, default)

    fun updateSharedPreferencesBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
}
