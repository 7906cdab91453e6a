/*
 * Looks up the task center's views once, from the root. TextViews hold the point total, money,
 * today's points, sign-in days, tips, nickname and user tip; ImageViews hold the VIP entry and
 * avatar. The remaining fields are plain Views for withdraw, task sections, ads, balance, welfare,
 * idiom, lucky, red-point removal, about and binding. A missing id throws NullPointerException at
 * construction.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/fragment_task_center.xml, made by the data-binding mapper. */
class FragmentTaskCenterBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    /**
     * Only fields typed as TextView or ImageView allow setting text or images without a cast.
     */
    val tvTotalPoint: TextView = root.findViewById(R.id.tv_total_point)
    val tvMoney: TextView = root.findViewById(R.id.tv_money)
    val tvTodayPoint: TextView = root.findViewById(R.id.tv_today_point)
    val tvSignDays: TextView = root.findViewById(R.id.tv_sign_days)
    val tvTip: TextView = root.findViewById(R.id.tv_tip)
    val tvNickname: TextView = root.findViewById(R.id.tv_nickname)
    val tvUserTip: TextView = root.findViewById(R.id.tv_user_tip)
    val ivOpenVip: ImageView = root.findViewById(R.id.iv_open_vip)
    val ivAvatar: ImageView = root.findViewById(R.id.iv_avatar)
    val tvWithdraw: View = root.findViewById(R.id.tv_withdraw)
    val layoutDailyTask: View = root.findViewById(R.id.layout_daily_task)
    val layoutNewTask: View = root.findViewById(R.id.layout_new_task)
    /**
     * Seven separate fields, one for each sign-in day. Code that walks days by number must map
     * 1..7 to these fields itself.
     */
    val layoutSignDay1: View = root.findViewById(R.id.layout_sign_day1)
    val layoutSignDay2: View = root.findViewById(R.id.layout_sign_day2)
    val layoutSignDay3: View = root.findViewById(R.id.layout_sign_day3)
    val layoutSignDay4: View = root.findViewById(R.id.layout_sign_day4)
    val layoutSignDay5: View = root.findViewById(R.id.layout_sign_day5)
    val layoutSignDay6: View = root.findViewById(R.id.layout_sign_day6)
    val layoutSignDay7: View = root.findViewById(R.id.layout_sign_day7)
    val layoutAdContent: View = root.findViewById(R.id.layout_ad_content)
    val layoutAdSection: View = root.findViewById(R.id.layout_ad_section)
    val layoutBalance: View = root.findViewById(R.id.layout_balance)
    val layoutWelfare: View = root.findViewById(R.id.layout_welfare)
    val layoutIdiom: View = root.findViewById(R.id.layout_idiom)
    val layoutLucky: View = root.findViewById(R.id.layout_lucky)
    val layoutRemoveRed: View = root.findViewById(R.id.layout_remove_red)
    val layoutAbout: View = root.findViewById(R.id.layout_about)
    val layoutBind: View = root.findViewById(R.id.layout_bind)
}
