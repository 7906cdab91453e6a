package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/fragment_weather_line.xml, made by the data-binding mapper. */
class FragmentWeatherLineBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
