/*
 * Binds each hour row's name and luck text, highlighting the current hour.
 */
package unnamed

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.lucky.R

/**
 * 时辰宜忌：时辰名与吉凶，当前时辰高亮
 */
class TimeAvoidAdapter(layoutResId: Int, data: MutableList<TimeAvoid>?) : BaseQuickAdapter<TimeAvoid, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: TimeAvoid) {
        holder.setText(R.id.tv_time_name, item.zhi + "时")
        holder.setText(R.id.tv_time_luck, item.luck)
        // Only the exact text "吉" turns red; every other value is dark grey.
        holder.setTextColor(R.id.tv_time_luck, Color.parseColor(if (item.luck == "吉") "#E53935" else "#333333"))
        holder.itemView.isSelected = item.isCurrent
        // Non-current rows get a transparent background, clearing the highlight on recycled views.
        holder.itemView.setBackgroundColor(Color.parseColor(if (item.isCurrent) "#FDE3E3" else "#00000000"))
    }
}
