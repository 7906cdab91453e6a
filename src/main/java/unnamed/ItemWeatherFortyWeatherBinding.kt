package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/item_weather_forty_weather.xml, made by the data-binding mapper. */
class ItemWeatherFortyWeatherBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
