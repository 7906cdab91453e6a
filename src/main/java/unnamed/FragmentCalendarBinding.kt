/*
 * Builds four nested bindings, each wrapped around the view found by its include id and given a
 * null binding component.
 */
package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/fragment_calendar.xml, made by the data-binding mapper. */
class FragmentCalendarBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    /**
     * Each nested binding looks up its own children inside the found view.
     */
    val clHeader = IncludeCalendarHeaderBinding(null, root.findViewById(R.id.cl_header))
    val clDate = IncludeCalendarDateBinding(null, root.findViewById(R.id.cl_date))
    val clLunar = IncludeCalendarLunarBinding(null, root.findViewById(R.id.cl_lunar))
    val clJiemeng = IncludeJiemengBottomBinding(null, root.findViewById(R.id.cl_jiemeng))
}
