/*
 * Plain mutable holder; every field defaults to zero or empty text.
 */
package com.jallenia.base.data.model

/**
 * 一支签：签号名、吉凶、签诗与解签
 */
class Sign {
    var id: Int = 0
    var name: String = ""
    var level: String = ""
    var poem: String = ""
    var explain: String = ""
}
