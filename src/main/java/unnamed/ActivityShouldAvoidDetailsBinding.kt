package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_should_avoid_details.xml, made by the data-binding mapper. */
class ActivityShouldAvoidDetailsBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
