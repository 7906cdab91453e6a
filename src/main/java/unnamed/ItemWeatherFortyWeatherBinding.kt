package unnamed

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/**
 * Binding for layout/item_weather_forty_weather.xml, made by the data-binding mapper. The trend tab
 * names the temperature and rain texts tvDropTemp / tvRainDay (the home list reads the same views
 * by their ids tv_temperature_trend / tv_rain_trend); the card is the root.
 */
class ItemWeatherFortyWeatherBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val layoutFortyWeather: View = root
    val tvDropTemp: TextView = root.findViewById(R.id.tv_temperature_trend)
    val tvRainDay: TextView = root.findViewById(R.id.tv_rain_trend)
}
