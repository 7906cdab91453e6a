package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_weather_warning.xml, made by the data-binding mapper. */
class ActivityWeatherWarningBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
