package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/widget_air_quality.xml, made by the data-binding mapper. */
class WidgetAirQualityBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
