/*
 * Serializable row model in which level, parentId and the coordinates stay strings that may be
 * null.
 */
package com.jallenia.base.data.model

/**
 * 地区表（assets/places.csv）的一行：level 1 省、2 市、3 区县；distance 为与定位点的距离（排序用）
 */
class Place : java.io.Serializable {
    var id: Int = 0
    var name: String = ""
    var level: String? = null
    var parentId: String? = null
    var lon: String? = null
    var lat: String? = null
    var parentName: String? = null
    /**
     * Starts at Double.MAX_VALUE, so a place with no computed distance compares as farther than
     * any measured one.
     */
    var distance: Double = Double.MAX_VALUE
    /** 选城市页里被选中（已添加）的地区 */
    var isSelect: Boolean = false
}
