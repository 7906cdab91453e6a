package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_login_wx.xml, made by the data-binding mapper. */
class ActivityLoginWxBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
