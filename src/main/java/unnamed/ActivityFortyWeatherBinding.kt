package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_forty_weather.xml, made by the data-binding mapper. */
class ActivityFortyWeatherBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
