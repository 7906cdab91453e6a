package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.lucky.R

/** Binding for layout/item_weather_forty_weather.xml, made by the data-binding mapper. */
class ItemWeatherFortyWeatherBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val tvTemperatureTrend: TextView = root.findViewById(R.id.tv_temperature_trend)
    val tvRainTrend: TextView = root.findViewById(R.id.tv_rain_trend)
}
