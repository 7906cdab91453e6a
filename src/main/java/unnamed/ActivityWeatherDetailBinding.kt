package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_weather_detail.xml, made by the data-binding mapper. */
class ActivityWeatherDetailBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
