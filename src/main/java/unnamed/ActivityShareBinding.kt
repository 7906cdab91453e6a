package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_share.xml, made by the data-binding mapper. */
class ActivityShareBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
