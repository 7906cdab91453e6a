package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_weather_line.xml, made by the data-binding mapper. */
class ActivityWeatherLineBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
