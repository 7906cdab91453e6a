/*
 * Binds the jiemeng detail screen: the title bar, a keyword name and content, and a list of
 * related entries. Each view is looked up once from the inflated root, and any missing id makes
 * construction fail.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/activity_jiemeng_detail.xml, made by the data-binding mapper. */
class ActivityJiemengDetailBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val ivBack: ImageView = root.findViewById(R.id.ivBack)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val tvKeywordName: TextView = root.findViewById(R.id.tv_keyword_name)
    val tvKeywordContent: TextView = root.findViewById(R.id.tv_keyword_content)
    val rvRelated: RecyclerView = root.findViewById(R.id.rv_related)
}
