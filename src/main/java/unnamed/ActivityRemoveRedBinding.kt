package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_remove_red.xml, made by the data-binding mapper. */
class ActivityRemoveRedBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
