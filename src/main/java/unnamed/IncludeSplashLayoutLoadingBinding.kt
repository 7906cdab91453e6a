package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/include_splash_layout_loading.xml, made by the data-binding mapper. */
class IncludeSplashLayoutLoadingBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
