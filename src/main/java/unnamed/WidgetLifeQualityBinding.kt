/*
 * Looks up the date, lunar, good/avoid texts, three section views and the day list from the
 * life-quality layout at construction. Each id must exist in the root, or building the binding
 * throws.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.lucky.R

/** Binding for layout/widget_life_quality.xml, made by the data-binding mapper. */
class WidgetLifeQualityBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val tvDate: TextView = root.findViewById(R.id.tv_date)
    val tvLunar: TextView = root.findViewById(R.id.tv_lunar)
    val tvYi: TextView = root.findViewById(R.id.tv_yi)
    val tvJi: TextView = root.findViewById(R.id.tv_ji)
    val rlFortune: View = root.findViewById(R.id.rl_fortune)
    val layoutCalendar: View = root.findViewById(R.id.layout_calendar)
    val layoutAlmanac: View = root.findViewById(R.id.layout_almanac)
    val rvLifeDay: RecyclerView = root.findViewById(R.id.rv_life_day)
}
