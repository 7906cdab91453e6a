/*
 * Exposes the single list of the edit-city layout, found once from the inflated root. Construction
 * fails if the recyclerView id is missing.
 */
package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.lucky.R

/** Binding for layout/activity_edit_city.xml, made by the data-binding mapper. */
class ActivityEditCityBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
}
