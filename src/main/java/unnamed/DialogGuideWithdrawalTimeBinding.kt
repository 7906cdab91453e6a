package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/dialog_guide_withdrawal_time.xml, made by the data-binding mapper. */
class DialogGuideWithdrawalTimeBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
