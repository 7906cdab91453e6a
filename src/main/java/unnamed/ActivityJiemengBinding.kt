/*
 * Binds the jiemeng screen: a search input, group and class lists, a search-result list and a
 * bottom bar, with llBrowse and llSearch as two containers. Included parts get their own bindings
 * rooted at each include view, so their inner ids are looked up only within that include.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/activity_jiemeng.xml, made by the data-binding mapper. */
class ActivityJiemengBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val ivBack: ImageView = root.findViewById(R.id.ivBack)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    /**
     * Constructed eagerly with a null component, like the other included bindings in this class.
     */
    val includeSearch = IncludeJiemengSearchInputBinding(null, root.findViewById(R.id.include_search))
    val rvGroup: RecyclerView = root.findViewById(R.id.rv_group)
    val includeClassTitle = IncludeJiemengClassTitleBinding(null, root.findViewById(R.id.include_class_title))
    val rvClass: RecyclerView = root.findViewById(R.id.rv_class)
    val llBrowse: View = root.findViewById(R.id.ll_browse)
    val llSearch: View = root.findViewById(R.id.ll_search)
    val tvSearchResult: TextView = root.findViewById(R.id.tv_search_result)
    val rvSearch: RecyclerView = root.findViewById(R.id.rv_search)
    val includeBottom = IncludeJiemengBottomBinding(null, root.findViewById(R.id.include_bottom))
}
