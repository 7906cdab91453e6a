package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_welfare_center.xml, made by the data-binding mapper. */
class ActivityWelfareCenterBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
