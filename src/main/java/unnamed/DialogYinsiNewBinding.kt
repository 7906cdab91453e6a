package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/dialog_yinsi_new.xml, made by the data-binding mapper. */
class DialogYinsiNewBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
