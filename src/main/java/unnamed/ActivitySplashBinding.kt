package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_splash.xml, made by the data-binding mapper. */
class ActivitySplashBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
