/*
 * Gives typed access to the remove-red screen: four text views and a LinearLayout, all found by id
 * under root when the binding is built.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/activity_remove_red.xml, made by the data-binding mapper. */
class ActivityRemoveRedBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val tvLevel: TextView = root.findViewById(R.id.tv_level)
    /**
     * Typed as LinearLayout, so callers can add or remove child views in it directly.
     */
    val llRedPackets: LinearLayout = root.findViewById(R.id.ll_red_packets)
    val tvProgress: TextView = root.findViewById(R.id.tv_progress)
    val tvTodayLeft: TextView = root.findViewById(R.id.tv_today_left)
    val tvRemove: TextView = root.findViewById(R.id.tv_remove)
}
