/*
 * Exposes only the FrameLayout fl_container of the lucky layout, looked up once from the inflated
 * root. Construction fails if that id is missing.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/activity_lucky.xml, made by the data-binding mapper. */
class ActivityLuckyBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val flContainer: FrameLayout = root.findViewById(R.id.fl_container)
}
