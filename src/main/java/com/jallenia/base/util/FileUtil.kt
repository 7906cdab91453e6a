/*
 * createOrExistsFile returns false when the path exists as a directory, when the parent
 * directories cannot be made, or when creation throws.
 */
package com.jallenia.base.util

import java.io.File

/**
 * 文件
 */
object FileUtil {
    /** 文件已存在或新建成功（会先建好父目录）时为 true */
    fun createOrExistsFile(path: String): Boolean {
        val file = File(path)
        if (file.exists()) return file.isFile
        val parent = file.parentFile
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false
        return try {
            file.createNewFile()
        } catch (e: Exception) {
            false
        }
    }
}
