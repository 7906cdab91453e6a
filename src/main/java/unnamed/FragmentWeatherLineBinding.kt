/*
 * Looks up the weather detail page's views once, at construction. These are a NestedScrollView,
 * the city and current-condition TextViews, two ad ViewGroups, and RecyclerViews for the next
 * fifteen days and future weather. Two nested bindings wrap the life-quality and forty-day-trend
 * includes, each built around the view found by its id. A missing id throws NullPointerException
 * while the binding is built.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.lucky.R

/** Binding for layout/fragment_weather_line.xml, made by the data-binding mapper. */
class FragmentWeatherLineBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val scrollView: NestedScrollView = root.findViewById(R.id.scroll_view)
    val tvCity: TextView = root.findViewById(R.id.tv_city)
    val llAdContent: ViewGroup = root.findViewById(R.id.ll_ad_content)
    val llAdContent2: ViewGroup = root.findViewById(R.id.ll_ad_content2)
    val rvRecent15: RecyclerView = root.findViewById(R.id.rv_recent15)
    val tvTemperature: TextView = root.findViewById(R.id.tv_temperature)
    val tvSkycon: TextView = root.findViewById(R.id.tv_skycon)
    val tvAirQuality: TextView = root.findViewById(R.id.tv_air_quality)
    val tvWindDirection: TextView = root.findViewById(R.id.tv_wind_direction)
    val tvWindLevel: TextView = root.findViewById(R.id.tv_wind_level)
    val tvHumidity: TextView = root.findViewById(R.id.tv_humidity)
    val tvUltraviolet: TextView = root.findViewById(R.id.tv_ultraviolet)
    val tvPressure: TextView = root.findViewById(R.id.tv_pressure)
    val tvVisibility: TextView = root.findViewById(R.id.tv_visibility)
    val tvSunriseSunset: TextView = root.findViewById(R.id.tv_sunrise_sunset)
    val layoutFutureWeather: View = root.findViewById(R.id.layout_future_weather)
    val rvFutureWeather: RecyclerView = root.findViewById(R.id.rv_future_weather)
    /**
     * The nested binding looks up its children only inside life_info, so ids repeated elsewhere in
     * the page do not clash.
     */
    val lifeInfo = WidgetLifeQualityBinding(null, root.findViewById(R.id.life_info))
    val fortyTrend = ItemWeatherFortyWeatherBinding(null, root.findViewById(R.id.forty_trend))
}
