/*
 * Finds the search EditText and the search TextView by id once at construction. No listeners are
 * added here, so reading the query and handling the tap are left to the binding's user.
 */
package unnamed

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/include_jiemeng_search_input.xml, made by the data-binding mapper. */
class IncludeJiemengSearchInputBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val etSearch: EditText = root.findViewById(R.id.et_search)
    val tvSearch: TextView = root.findViewById(R.id.tv_search)
}
