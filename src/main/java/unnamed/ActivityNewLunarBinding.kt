package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_new_lunar.xml, made by the data-binding mapper. */
class ActivityNewLunarBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
