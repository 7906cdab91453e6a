/*
 * Looks up every view of the add-city screen once, when the binding is constructed from the
 * inflated root, so callers reach the views as typed fields. Each id must be present in the
 * layout. A missing one yields null for a non-null field, and construction fails.
 */
package unnamed

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.lucky.R

/** Binding for layout/activity_add_city.xml, made by the data-binding mapper. */
class ActivityAddCityBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val clLoading: View = root.findViewById(R.id.cl_loading)
    /**
     * The included loading layout gets its own binding, built on the include's root view. That
     * binding then looks up its ids only inside that subtree.
     */
    val includeLoading = IncludeSplashLayoutLoadingBinding(null, root.findViewById(R.id.include_loading))
    val llContent: View = root.findViewById(R.id.ll_content)
    val etPlace: EditText = root.findViewById(R.id.et_place)
    val llLocation: LinearLayout = root.findViewById(R.id.ll_location)
    val tvLocation: TextView = root.findViewById(R.id.tv_location)
    val tvSearchTitle: TextView = root.findViewById(R.id.tv_search_title)
    val rvSearchPlace: RecyclerView = root.findViewById(R.id.rv_search_place)
    val tvHotTitle: TextView = root.findViewById(R.id.tv_hot_title)
    val rvHotPlace: RecyclerView = root.findViewById(R.id.rv_hot_place)
    val tvPlaceTitle: TextView = root.findViewById(R.id.tv_place_title)
    val rvPlace: RecyclerView = root.findViewById(R.id.rv_place)
}
