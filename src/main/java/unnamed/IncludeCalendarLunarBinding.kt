/*
 * Finds the almanac detail views by id once when the binding is built. These are many TextViews
 * for single almanac entries, two TagLayout containers, three RecyclerViews, clickable or toggled
 * areas typed as plain View, and an ad ViewGroup. Every property is non-null, so a missing id
 * throws on construction rather than at first use.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/include_calendar_lunar.xml, made by the data-binding mapper. */
class IncludeCalendarLunarBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val llLunarContent: View = root.findViewById(R.id.ll_lunar_content)
    val tvMonthDay: TextView = root.findViewById(R.id.tv_month_day)
    val tvDateDetail: TextView = root.findViewById(R.id.tv_date_detail)
    val tvXiShen: TextView = root.findViewById(R.id.tv_xi_shen)
    val tvYangGui: TextView = root.findViewById(R.id.tv_yang_gui)
    val tvCaiShen: TextView = root.findViewById(R.id.tv_cai_shen)
    val tvFuShen: TextView = root.findViewById(R.id.tv_fu_shen)
    val tvJiShen: TextView = root.findViewById(R.id.tv_ji_shen)
    val tvChongSha: TextView = root.findViewById(R.id.tv_chong_sha)
    val tvZhiXing: TextView = root.findViewById(R.id.tv_zhi_xing)
    val tvXiu: TextView = root.findViewById(R.id.tv_xiu)
    val tvPengZuGanFirst: TextView = root.findViewById(R.id.tv_peng_zu_gan_first)
    val tvPengZuGanSecond: TextView = root.findViewById(R.id.tv_peng_zu_gan_second)
    val tvPengZuZhiFirst: TextView = root.findViewById(R.id.tv_peng_zu_zhi_first)
    val tvPengZuZhiSecond: TextView = root.findViewById(R.id.tv_peng_zu_zhi_second)
    val tvTianShen: TextView = root.findViewById(R.id.tv_tian_shen)
    val tvLunarDayName: TextView = root.findViewById(R.id.tv_lunar_day_name)
    val tagYi: TagLayout = root.findViewById(R.id.tag_yi)
    val tagJi: TagLayout = root.findViewById(R.id.tag_ji)
    /**
     * This binding only finds the three lists; it sets no adapter or layout manager on them.
     */
    val rvLucky: RecyclerView = root.findViewById(R.id.rv_lucky)
    val rvFierce: RecyclerView = root.findViewById(R.id.rv_fierce)
    val rvTimeAvoid: RecyclerView = root.findViewById(R.id.rv_time_avoid)
    val llLunarTaboo: View = root.findViewById(R.id.ll_lunar_taboo)
    val ivPrevDay: View = root.findViewById(R.id.iv_prev_day)
    val ivNextDay: View = root.findViewById(R.id.iv_next_day)
    val llCompass: View = root.findViewById(R.id.ll_compass)
    val llTimeAvoid: View = root.findViewById(R.id.ll_time_avoid)
    /**
     * Its id is ll_ad_content2, not ll_ad_content, so ShareHelper.collectAds does not hide this
     * container in a share screenshot.
     */
    val llAdContent2: ViewGroup = root.findViewById(R.id.ll_ad_content2)
}
