package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_wrapper_video.xml, made by the data-binding mapper. */
class ActivityWrapperVideoBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
