package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_jiemeng_group.xml, made by the data-binding mapper. */
class ActivityJiemengGroupBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
