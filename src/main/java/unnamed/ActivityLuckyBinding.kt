package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_lucky.xml, made by the data-binding mapper. */
class ActivityLuckyBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
