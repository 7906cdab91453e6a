package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/footer_edit_weather.xml, made by the data-binding mapper. */
class FooterEditWeatherBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
