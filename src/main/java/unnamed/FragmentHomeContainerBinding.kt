package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/fragment_home_container.xml, made by the data-binding mapper. */
class FragmentHomeContainerBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
