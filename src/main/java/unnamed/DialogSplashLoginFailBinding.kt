package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/dialog_splash_login_fail.xml, made by the data-binding mapper. */
class DialogSplashLoginFailBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
