/*
 * Plain mutable holder whose fields default to zero or empty strings.
 */
package com.jallenia.base.data.model

/**
 * 周公解梦的一个关键词：所属小类 classId，名称与解释
 */
class JiemengKeyword {
    var id: Int = 0
    var classId: Int = 0
    var name: String = ""
    var content: String = ""
}
