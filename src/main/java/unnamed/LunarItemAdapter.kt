/*
 * Writes each string into tv_lunar_item of the row layout the caller supplies. Laying items out
 * two per row is left to the caller.
 */
package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.lucky.R

/**
 * 黄历的吉神/凶煞列表，每行两项
 */
class LunarItemAdapter(layoutResId: Int, data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_lunar_item, item)
    }
}
