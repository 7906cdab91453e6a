package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_lock_screen.xml, made by the data-binding mapper. */
class ActivityLockScreenBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
