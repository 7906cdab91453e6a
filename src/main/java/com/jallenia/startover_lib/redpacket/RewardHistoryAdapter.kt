/*
 * Binds each RewardHistoryModel to a row with its amount and time. The latest marker is chosen by
 * layout position, not by comparing times, so the list must already be in newest-first order.
 */
package com.jallenia.startover_lib.redpacket

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.startover_lib.repository.bean.RewardHistoryModel
import com.jallenia.startover_lib.R

/** 红包记录列表, newest first; the newest row is marked. */
class RewardHistoryAdapter :
    BaseQuickAdapter<RewardHistoryModel, BaseViewHolder>(R.layout.startover_item_reward_history, null) {


    override fun convert(
        holder: BaseViewHolder,
        item: RewardHistoryModel
    ) {
        holder.setText(R.id.tv_history_amount, item.amount)
        // Both branches set the colour because row holders are recycled; without the else branch,
        // a holder reused from row 0 would keep the orange amount.
        if (holder.layoutPosition == 0) {
            holder.setText(R.id.tv_history_time, "${item.time}  最新")
                .setTextColor(R.id.tv_history_amount, 0xFFFF5722.toInt())
        } else {
            holder.setText(R.id.tv_history_time, item.time)
                .setTextColor(R.id.tv_history_amount, 0xFF333333.toInt())
        }
    }
}
