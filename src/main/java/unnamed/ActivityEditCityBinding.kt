package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_edit_city.xml, made by the data-binding mapper. */
class ActivityEditCityBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
