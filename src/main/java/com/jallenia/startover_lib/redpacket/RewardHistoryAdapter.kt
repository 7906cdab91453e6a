package com.jallenia.startover_lib.redpacket

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.startover_lib.repository.bean.RewardHistoryModel
import unnamed.Unimplemented

class RewardHistoryAdapter protected constructor() :
    BaseQuickAdapter<RewardHistoryModel, BaseViewHolder>(0, null) {


    override fun convert(
        holder: BaseViewHolder,
        item: RewardHistoryModel
    ) {
        // The first row is bound apart from all later rows.
        if (holder.layoutPosition == 0) {
            Unimplemented.fail()
        } else {
            Unimplemented.fail()
        }
    }
}
