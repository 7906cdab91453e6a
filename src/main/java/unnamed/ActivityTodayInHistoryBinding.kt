package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_today_in_history.xml, made by the data-binding mapper. */
class ActivityTodayInHistoryBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
