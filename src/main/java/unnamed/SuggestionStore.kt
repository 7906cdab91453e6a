/*
 * Supplies the fixed feedback categories, each with its preset problem texts.
 */
package unnamed

import com.jallenia.base.data.bean.SuggestionBean

/**
 * 意见反馈的问题分类与各分类的常见问题描述
 */
object SuggestionStore {
    /**
     * A new list is built on every call.
     */
    fun suggestions(): List<SuggestionBean> = listOf(
        SuggestionBean("天气不准", listOf("实况温度和体感差别大", "说有雨却没下", "预报和实际天气不一致")),
        SuggestionBean("定位问题", listOf("定位的城市不对", "一直定位失败")),
        SuggestionBean("广告太多", listOf("弹窗广告太频繁", "广告关不掉")),
        SuggestionBean("金币提现", listOf("金币没有到账", "提现一直在审核")),
        SuggestionBean("闪退卡顿", listOf("打开就闪退", "页面加载很慢")),
        SuggestionBean("功能建议", listOf("希望增加更多城市", "希望增加天气提醒")),
    )
}
