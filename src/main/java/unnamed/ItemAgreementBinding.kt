package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/item_agreement.xml, made by the data-binding mapper. */
class ItemAgreementBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
