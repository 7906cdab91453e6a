package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_front_splash.xml, made by the data-binding mapper. */
class ActivityFrontSplashBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
