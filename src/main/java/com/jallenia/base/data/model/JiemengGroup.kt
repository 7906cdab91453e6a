/*
 * Plain holder whose id defaults to zero and name to an empty string.
 */
package com.jallenia.base.data.model

/**
 * 周公解梦的大类（如 人物、动物）
 */
class JiemengGroup {
    var id: Int = 0
    var name: String = ""
}
