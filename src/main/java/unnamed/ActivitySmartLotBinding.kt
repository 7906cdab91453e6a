package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_smart_lot.xml, made by the data-binding mapper. */
class ActivitySmartLotBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
