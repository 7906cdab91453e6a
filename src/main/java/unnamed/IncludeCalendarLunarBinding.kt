package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/include_calendar_lunar.xml, made by the data-binding mapper. */
class IncludeCalendarLunarBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
