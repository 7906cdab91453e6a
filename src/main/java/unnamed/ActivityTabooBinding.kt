/*
 * Binds the screen's title bar, two tab labels, a range label and an item list, each looked up
 * under root when the binding is built.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/activity_taboo.xml, made by the data-binding mapper. */
class ActivityTabooBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val ivBack: ImageView = root.findViewById(R.id.ivBack)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    /**
     * The two tab labels are distinct fields; nothing here links them, so any selection state
     * between them is kept by the caller.
     */
    val tvTabYi: TextView = root.findViewById(R.id.tv_tab_yi)
    val tvTabJi: TextView = root.findViewById(R.id.tv_tab_ji)
    val tvTabooRange: TextView = root.findViewById(R.id.tv_taboo_range)
    val rvTabooItems: RecyclerView = root.findViewById(R.id.rv_taboo_items)
}
