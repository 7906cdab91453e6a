/*
 * Finds the dream-interpretation bottom section's content area, its "more" view and its keyword
 * RecyclerView by id once when built. A missing id throws at construction.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/include_jiemeng_bottom.xml, made by the data-binding mapper. */
class IncludeJiemengBottomBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val llJiemengContent: View = root.findViewById(R.id.ll_jiemeng_content)
    val rvJiemengKeyword: RecyclerView = root.findViewById(R.id.rv_jiemeng_keyword)
    val tvJiemengMore: View = root.findViewById(R.id.tv_jiemeng_more)
}
