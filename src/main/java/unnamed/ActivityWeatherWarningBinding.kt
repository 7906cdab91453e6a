/*
 * Binds the warning screen's title bar, an empty-state label and a warning list, each found under
 * root when the binding is built.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.lucky.R

/** Binding for layout/activity_weather_warning.xml, made by the data-binding mapper. */
class ActivityWeatherWarningBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val layoutTitle: View = root.findViewById(R.id.layout_title)
    /**
     * Title and back ids come from the base module's R class, as in the weather detail binding.
     */
    val tvTitle: TextView = root.findViewById(com.jallenia.base.R.id.tvTitle)
    val ivBack: ImageView = root.findViewById(com.jallenia.base.R.id.ivBack)
    val tvWarningEmpty: TextView = root.findViewById(R.id.tv_warning_empty)
    val rvWarning: RecyclerView = root.findViewById(R.id.rv_warning)
}
