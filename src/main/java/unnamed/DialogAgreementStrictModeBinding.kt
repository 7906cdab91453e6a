package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/dialog_agreement_strict_mode.xml, made by the data-binding mapper. */
class DialogAgreementStrictModeBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
