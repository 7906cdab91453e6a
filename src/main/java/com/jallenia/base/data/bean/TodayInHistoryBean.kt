package com.jallenia.base.data.bean

/**
 * 历史上的今天：date 为年份（如 "1949年"），title 为事件
 */
class TodayInHistoryBean {
    var date: String = ""
    var title: String = ""
}
