/*
 * Gives the class-title include a single TextView, found by id when the binding is built. A
 * missing view throws at construction.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/include_jiemeng_class_title.xml, made by the data-binding mapper. */
class IncludeJiemengClassTitleBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val tvClassTitle: TextView = root.findViewById(R.id.tv_class_title)
}
