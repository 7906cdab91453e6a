/*
 * Binds the details screen's title bar, a search title, a date range label, a weekend check box, a
 * total label and a day list, all found under root at construction.
 */
package unnamed

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/activity_should_avoid_details.xml, made by the data-binding mapper. */
class ActivityShouldAvoidDetailsBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    /**
     * ivBack and tvTitle use camel-case ids, unlike the snake-case ids of the other fields, so the
     * layout must declare them with exactly those names.
     */
    val ivBack: ImageView = root.findViewById(R.id.ivBack)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val tvSearchTitle: TextView = root.findViewById(R.id.tv_search_title)
    val tvDateRange: TextView = root.findViewById(R.id.tv_date_range)
    val cbWeekend: CheckBox = root.findViewById(R.id.cb_weekend)
    val tvTotal: TextView = root.findViewById(R.id.tv_total)
    val rvDays: RecyclerView = root.findViewById(R.id.rv_days)
}
