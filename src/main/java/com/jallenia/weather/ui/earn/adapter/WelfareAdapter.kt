/*
 * Binds each LotteryDetailBean to an item_welfare_lottery row with its title, prize, join count
 * out of the limit, and button label.
 */
package com.jallenia.weather.ui.earn.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.data.bean.LotteryDetailBean
import com.jallenia.lucky.R

/**
 * 福利页的抽奖列表
 */
class WelfareAdapter : BaseQuickAdapter<LotteryDetailBean, BaseViewHolder>(R.layout.item_welfare_lottery) {

    override fun convert(holder: BaseViewHolder, item: LotteryDetailBean) {
        // The button reads 已参与 once accessVideoNumber reaches videoCounts, the same limit
        // PrizeDetailActivity uses.
        holder.setText(R.id.tv_lottery_title, item.title)
            .setText(R.id.tv_lottery_prize, "奖品：${item.prize}")
            .setText(R.id.tv_lottery_join, "已参与 ${item.accessVideoNumber}/${item.videoCounts}")
            .setText(R.id.tv_lottery_button, if (item.accessVideoNumber >= item.videoCounts) "已参与" else "去参与")
    }
}
