/*
 * Exposes only the FrameLayout fl_ad_container of the front splash layout, looked up once from the
 * root. Construction fails if that id is missing.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/activity_front_splash.xml, made by the data-binding mapper. */
class ActivityFrontSplashBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val flAdContainer: FrameLayout = root.findViewById(R.id.fl_ad_container)
}
