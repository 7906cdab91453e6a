package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/include_calendar_date.xml, made by the data-binding mapper. */
class IncludeCalendarDateBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
