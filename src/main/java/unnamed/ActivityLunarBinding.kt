package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_lunar.xml, made by the data-binding mapper. */
class ActivityLunarBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
