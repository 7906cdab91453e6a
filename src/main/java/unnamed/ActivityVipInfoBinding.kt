/*
 * Binds the membership screen once at construction: a back control and member-page link, a profile
 * block with avatar, nickname and expiry, a package list, two payment-type rows with their marks,
 * a price and package label, and two pay buttons.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.lucky.R

/** Binding for layout/activity_vip_info.xml, made by the data-binding mapper. */
class ActivityVipInfoBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    /**
     * Fields typed as View can only be used through View methods, such as click listeners or
     * visibility, without a cast.
     */
    val ivBack: View = root.findViewById(R.id.iv_back)
    val tvMemberPage: View = root.findViewById(R.id.tv_member_page)
    val llVipInfo: View = root.findViewById(R.id.ll_vip_info)
    val ivAvatar: ImageView = root.findViewById(R.id.iv_avatar)
    val tvNickname: TextView = root.findViewById(R.id.tv_nickname)
    val tvExpireTime: TextView = root.findViewById(R.id.tv_expire_time)
    val rvVipPackage: RecyclerView = root.findViewById(R.id.rv_vip_package)
    /**
     * Each payment type has a row and a separate mark view; nothing here keeps them in step, so
     * the caller updates both.
     */
    val llPayTypeWechat: View = root.findViewById(R.id.ll_pay_type_wechat)
    val llPayTypeBalance: View = root.findViewById(R.id.ll_pay_type_balance)
    val ivPayTypeWechat: View = root.findViewById(R.id.iv_pay_type_wechat)
    val ivPayTypeBalance: View = root.findViewById(R.id.iv_pay_type_balance)
    val tvPrice: TextView = root.findViewById(R.id.tv_price)
    val tvPackageType: TextView = root.findViewById(R.id.tv_package_type)
    val tvWechatPay: View = root.findViewById(R.id.tv_wechat_pay)
    val tvBalancePay: View = root.findViewById(R.id.tv_balance_pay)
}
