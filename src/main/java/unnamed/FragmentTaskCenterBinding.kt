package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/fragment_task_center.xml, made by the data-binding mapper. */
class FragmentTaskCenterBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
