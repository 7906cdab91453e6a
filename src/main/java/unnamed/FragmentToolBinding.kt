package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/fragment_tool.xml, made by the data-binding mapper. */
class FragmentToolBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
