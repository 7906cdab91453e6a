/*
 * Looks up the compass screen's views once at construction: the title bar, the date, the compass
 * image, the heading text and five labels. All ids come from this module's R, and a missing one
 * makes construction fail.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/activity_compass.xml, made by the data-binding mapper. */
class ActivityCompassBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    /**
     * findViewById searches the whole tree from root, so the first view with this id in traversal
     * order is the one returned.
     */
    val ivBack: ImageView = root.findViewById(R.id.ivBack)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val tvCompassDate: TextView = root.findViewById(R.id.tv_compass_date)
    val ivCompass: ImageView = root.findViewById(R.id.iv_compass)
    val tvHeading: TextView = root.findViewById(R.id.tv_heading)
    val tvCompassXi: TextView = root.findViewById(R.id.tv_compass_xi)
    val tvCompassCai: TextView = root.findViewById(R.id.tv_compass_cai)
    val tvCompassFu: TextView = root.findViewById(R.id.tv_compass_fu)
    val tvCompassYangGui: TextView = root.findViewById(R.id.tv_compass_yang_gui)
    val tvCompassYinGui: TextView = root.findViewById(R.id.tv_compass_yin_gui)
}
