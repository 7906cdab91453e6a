package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_jiemeng.xml, made by the data-binding mapper. */
class ActivityJiemengBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
