package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_about.xml, made by the data-binding mapper. */
class ActivityAboutBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
