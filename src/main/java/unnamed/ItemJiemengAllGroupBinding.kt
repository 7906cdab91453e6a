package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/item_jiemeng_all_group.xml, made by the data-binding mapper. */
class ItemJiemengAllGroupBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
