package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/item_jiemeng_group_keyword.xml, made by the data-binding mapper. */
class ItemJiemengGroupKeywordBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
