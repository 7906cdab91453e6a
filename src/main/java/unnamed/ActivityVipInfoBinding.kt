package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_vip_info.xml, made by the data-binding mapper. */
class ActivityVipInfoBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
