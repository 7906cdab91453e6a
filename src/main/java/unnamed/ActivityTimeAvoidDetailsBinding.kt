/*
 * Binds a title bar, a day label and a RecyclerView for the time details, all found by id under
 * root when the binding is constructed.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/activity_time_avoid_details.xml, made by the data-binding mapper. */
class ActivityTimeAvoidDetailsBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    /**
     * Fields are non-null, so a layout missing any of these ids makes construction fail.
     */
    val ivBack: ImageView = root.findViewById(R.id.ivBack)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val tvTimeDay: TextView = root.findViewById(R.id.tv_time_day)
    val rvTimeAvoidDetails: RecyclerView = root.findViewById(R.id.rv_time_avoid_details)
}
