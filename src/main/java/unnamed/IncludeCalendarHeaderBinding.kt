/*
 * Finds the calendar header views by id once when the binding is built. tvSelectDate and
 * tvLunarDate are typed TextView so text can be set; the tabs, indicators and iv_smart_lot stay
 * plain View. A missing id throws at construction.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/include_calendar_header.xml, made by the data-binding mapper. */
class IncludeCalendarHeaderBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val ivSmartLot: View = root.findViewById(R.id.iv_smart_lot)
    val tvTabCalendar: View = root.findViewById(R.id.tv_tab_calendar)
    val tvTabAlmanacCalendar: View = root.findViewById(R.id.tv_tab_almanac_calendar)
    val vCalendarIndicator: View = root.findViewById(R.id.v_calendar_indicator)
    val vAlmanacIndicator: View = root.findViewById(R.id.v_almanac_indicator)
    val tvSelectDate: TextView = root.findViewById(R.id.tv_select_date)
    val tvLunarDate: TextView = root.findViewById(R.id.tv_lunar_date)
}
