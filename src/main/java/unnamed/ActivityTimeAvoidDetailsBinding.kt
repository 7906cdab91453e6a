package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_time_avoid_details.xml, made by the data-binding mapper. */
class ActivityTimeAvoidDetailsBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
