/*
 * Exposes the splash loading include's ProgressBar, found by the id progressBar when the binding
 * is built. A missing view throws.
 */
package unnamed

import android.view.View
import android.widget.ProgressBar
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/include_splash_layout_loading.xml, made by the data-binding mapper. */
class IncludeSplashLayoutLoadingBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
}
