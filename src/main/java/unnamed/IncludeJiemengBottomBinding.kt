package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/include_jiemeng_bottom.xml, made by the data-binding mapper. */
class IncludeJiemengBottomBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
