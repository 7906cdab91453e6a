package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_webview.xml, made by the data-binding mapper. */
class ActivityWebviewBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
