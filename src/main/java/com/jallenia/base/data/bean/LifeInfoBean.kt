package com.jallenia.base.data.bean

import java.io.Serializable

/**
 * 一项生活指数：name 如 "穿衣"，level 如 "舒适"，brief 为说明；isWebPage 的项打开 webUrl
 */
class LifeInfoBean : Serializable {
    var name: String = ""
    var level: String = ""
    var brief: String? = null
    var isWebPage: Boolean = false
    var webUrl: String = ""
    var umengKey: String = ""
}
