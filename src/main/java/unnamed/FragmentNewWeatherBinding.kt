package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/fragment_new_weather.xml, made by the data-binding mapper. */
class FragmentNewWeatherBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
