/*
 * Binds withdrawal amount cells, each showing the money in yuan and its coin price, and highlights
 * the cell whose adapter position equals selected.
 */
package com.jallenia.weather.ui.earn.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.data.bean.WithDrawItem
import com.jallenia.lucky.R

/**
 * 提现金额格子：选中的一格高亮
 */
class WithDrawAdapter : BaseQuickAdapter<WithDrawItem, BaseViewHolder>(R.layout.item_withdraw_amount) {
    /**
     * Position of the highlighted cell. Setting it rebinds every row, so the old cell loses its
     * highlight and the new one gains it.
     */
    var selected = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: WithDrawItem) {
        val isSelected = holder.layoutPosition == selected
        holder.setText(R.id.tv_amount, "${item.money}元")
            .setText(R.id.tv_amount_point, "${item.point}金币")
            .setBackgroundColor(R.id.ll_amount, if (isSelected) 0xFFFFE0B2.toInt() else 0xFFFFFFFF.toInt())
        // Mirrors the highlight in the view's selected state as well as its background color.
        holder.itemView.isSelected = isSelected
    }
}
