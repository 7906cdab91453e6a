package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/include_jiemeng_search_input.xml, made by the data-binding mapper. */
class IncludeJiemengSearchInputBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
