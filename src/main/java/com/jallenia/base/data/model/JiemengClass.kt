/*
 * groupId holds the id of the owning group; fields default to zero or empty.
 */
package com.jallenia.base.data.model

/**
 * 周公解梦大类下的小类
 */
class JiemengClass {
    var id: Int = 0
    var groupId: Int = 0
    var name: String = ""
}
