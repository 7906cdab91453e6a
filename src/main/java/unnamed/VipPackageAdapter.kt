/*
 * Binds one VIP package cell: name from the package type, current price, struck-through original
 * price, notice, and a highlight for the selected package.
 */
package unnamed

import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.data.bean.VipInfoBean
import com.jallenia.lucky.R

/** 列表点击回调里的适配器类型 */
typealias QuickAdapter = BaseQuickAdapter<*, *>

/**
 * 会员套餐格子：套餐名、价格、划线原价、说明；选中的套餐高亮
 */
class VipPackageAdapter(layoutResId: Int, data: MutableList<VipInfoBean.ItemVipPackage>?) :
    BaseQuickAdapter<VipInfoBean.ItemVipPackage, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: VipInfoBean.ItemVipPackage) {
        // Type "1" is monthly, "2" yearly, and any other value, including null, shows lifetime.
        holder.setText(R.id.tv_package_name, if (item.type == "1") "包月" else if (item.type == "2") "包年" else "终身")
        holder.setText(R.id.tv_package_price, "¥${item.price}")
        holder.setText(R.id.tv_notice, item.notice)
        holder.getView<TextView>(R.id.tv_fake_price).apply {
            text = "¥${item.fakePrice}"
            // OR-ing keeps the other paint flags and is harmless on a recycled view that already
            // has the strike.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        // Every cell sets a background, so a recycled cell never keeps an old highlight.
        holder.itemView.setBackgroundColor(if (item.select) 0xFFFFF1D6.toInt() else 0xFFF5F5F5.toInt())
    }
}
