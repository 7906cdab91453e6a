/*
 * Binds the lock screen: the time, date, week and lunar lines, the yi and ji texts, area weather,
 * five entry views and a FrameLayout for ads. All are found once from the inflated root. Every id
 * must be in the layout, because each field is non-null and a missing view makes construction
 * fail.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/activity_lock_screen.xml, made by the data-binding mapper. */
class ActivityLockScreenBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val tvTime: TextView = root.findViewById(R.id.tv_time)
    val tvDate: TextView = root.findViewById(R.id.tv_date)
    val tvWeek: TextView = root.findViewById(R.id.tv_week)
    val tvLunar: TextView = root.findViewById(R.id.tv_lunar)
    val tvYi: TextView = root.findViewById(R.id.tv_yi)
    val tvJi: TextView = root.findViewById(R.id.tv_ji)
    val tvAreaName: TextView = root.findViewById(R.id.tv_area_name)
    val ivSkycon: ImageView = root.findViewById(R.id.iv_skycon)
    val tvTemperature: TextView = root.findViewById(R.id.tv_temperature)
    val tvSkycon: TextView = root.findViewById(R.id.tv_skycon)
    /**
     * The entries are typed as plain View, so only View members such as click listeners are
     * available on them.
     */
    val welfareEntry: View = root.findViewById(R.id.welfare_entry)
    val idiomEntry: View = root.findViewById(R.id.idiom_entry)
    val luckyEntry: View = root.findViewById(R.id.lucky_entry)
    val removeRedEntry: View = root.findViewById(R.id.remove_red_entry)
    val homeEntry: View = root.findViewById(R.id.home_entry)
    val flAd: FrameLayout = root.findViewById(R.id.fl_ad)
}
