/*
 * Both methods use the default MMKV instance and throw IllegalArgumentException for any type other
 * than the four supported ones.
 */
package com.jallenia.base.util

import com.tencent.mmkv.MMKV

/**
 * MMKV 存取：按值的类型（String / Int / Long / Boolean）存，按默认值的类型取
 */
object MMKVUtil {

    /**
     * A Long must be passed as a Long, as in 5L; a plain 5 is stored as an Int.
     */
    fun save(key: String, value: Any) {
        val kv = MMKV.defaultMMKV()
        when (value) {
            is String -> kv.encode(key, value)
            is Int -> kv.encode(key, value)
            is Long -> kv.encode(key, value)
            is Boolean -> kv.encode(key, value)
            else -> throw IllegalArgumentException("MMKVUtil: unsupported type ${value.javaClass}")
        }
    }

    /** 未存过时返回 [default]；只给 key 时按字符串取，默认 "" */
    fun get(key: String, default: Any = ""): Any {
        val kv = MMKV.defaultMMKV()
        // The result has the default's type, so callers cast it, as in get(key, 0L) as Long.
        return when (default) {
            is String -> kv.decodeString(key, default) ?: default
            is Int -> kv.decodeInt(key, default)
            is Long -> kv.decodeLong(key, default)
            is Boolean -> kv.decodeBool(key, default)
            else -> throw IllegalArgumentException("MMKVUtil: unsupported type ${default.javaClass}")
        }
    }
}
