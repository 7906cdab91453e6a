/*
 * Binds the life-index detail screen used by LifeDetailActivity. That activity fills the name,
 * level, temperature and description, and puts the per-day list in the included quality widget.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.lucky.R

/** Binding for layout/activity_life_detail.xml, made by the data-binding mapper. */
class ActivityLifeDetailBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val layoutTitle: View = root.findViewById(R.id.layout_title)
    /**
     * tvTitle and ivBack take their ids from the base module's R, while the other fields use this
     * module's R.
     */
    val tvTitle: TextView = root.findViewById(com.jallenia.base.R.id.tvTitle)
    val ivBack: ImageView = root.findViewById(com.jallenia.base.R.id.ivBack)
    val tvLifeName: TextView = root.findViewById(R.id.tv_life_name)
    val tvLifeLevel: TextView = root.findViewById(R.id.tv_life_level)
    val tvLifeTem: TextView = root.findViewById(R.id.tv_life_tem)
    val tvLifeDesc: TextView = root.findViewById(R.id.tv_life_desc)
    val includeLifeQuality = WidgetLifeQualityBinding(null, root.findViewById(R.id.include_life_quality))
}
