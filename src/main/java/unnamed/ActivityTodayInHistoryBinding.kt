/*
 * Holds the screen's back button, title, day label and history list, found by id under root once
 * when the binding is created.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/activity_today_in_history.xml, made by the data-binding mapper. */
class ActivityTodayInHistoryBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val ivBack: ImageView = root.findViewById(R.id.ivBack)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val tvHistoryDay: TextView = root.findViewById(R.id.tv_history_day)
    /**
     * The list is a RecyclerView, so it shows nothing until the caller gives it an adapter and a
     * layout manager.
     */
    val rvHistory: RecyclerView = root.findViewById(R.id.rv_history)
}
