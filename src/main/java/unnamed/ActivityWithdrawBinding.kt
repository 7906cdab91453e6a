package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_withdraw.xml, made by the data-binding mapper. */
class ActivityWithdrawBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
