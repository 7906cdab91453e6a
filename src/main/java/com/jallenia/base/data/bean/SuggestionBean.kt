package com.jallenia.base.data.bean

/**
 * 意见反馈的问题分类：分类名、常见问题描述（点选后填进描述），是否选中
 */
data class SuggestionBean(
    var type: String = "",
    var quickDesc: List<String>? = null,
    var isSelect: Boolean = false,
)
