package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_compass.xml, made by the data-binding mapper. */
class ActivityCompassBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
