/*
 * Looks up the about page's back, policy, service, feedback, tv_zx and tv_out views by id from the
 * root when constructed. Only tv_version is typed as TextView; the others are plain View. A
 * missing id throws during construction.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/fragment_about.xml, made by the data-binding mapper. */
class FragmentAboutBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val ivBack: View = root.findViewById(R.id.iv_back)
    val tvVersion: TextView = root.findViewById(R.id.tv_version)
    val tvPolicy: View = root.findViewById(R.id.tv_policy)
    val tvService: View = root.findViewById(R.id.tv_service)
    val tvFb: View = root.findViewById(R.id.tv_fb)
    val tvZx: View = root.findViewById(R.id.tv_zx)
    val tvOut: View = root.findViewById(R.id.tv_out)
}
