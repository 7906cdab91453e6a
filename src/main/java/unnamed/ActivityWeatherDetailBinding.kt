/*
 * Binds the weather detail screen once at construction: a title bar, then text views for
 * temperature, sky, apparent temperature, humidity, wind, pressure, visibility, UV, sunrise,
 * sunset, air quality and rain.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.lucky.R

/** Binding for layout/activity_weather_detail.xml, made by the data-binding mapper. */
class ActivityWeatherDetailBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val layoutTitle: View = root.findViewById(R.id.layout_title)
    /**
     * tvTitle and ivBack take their ids from the base module's R class, not this app's, and are
     * looked up under root by those ids wherever in the tree they sit.
     */
    val tvTitle: TextView = root.findViewById(com.jallenia.base.R.id.tvTitle)
    val ivBack: ImageView = root.findViewById(com.jallenia.base.R.id.ivBack)
    /**
     * Each value is found once from root; a binding made for one inflated view never follows a
     * later inflation.
     */
    val tvTemperature: TextView = root.findViewById(R.id.tv_temperature)
    val tvSkycon: TextView = root.findViewById(R.id.tv_skycon)
    val tvApparent: TextView = root.findViewById(R.id.tv_apparent)
    val tvHumidity: TextView = root.findViewById(R.id.tv_humidity)
    val tvWind: TextView = root.findViewById(R.id.tv_wind)
    val tvPressure: TextView = root.findViewById(R.id.tv_pressure)
    val tvVisibility: TextView = root.findViewById(R.id.tv_visibility)
    val tvUltraviolet: TextView = root.findViewById(R.id.tv_ultraviolet)
    val tvSunrise: TextView = root.findViewById(R.id.tv_sunrise)
    val tvSunset: TextView = root.findViewById(R.id.tv_sunset)
    val tvAqi: TextView = root.findViewById(R.id.tv_aqi)
    val tvRainDesc: TextView = root.findViewById(R.id.tv_rain_desc)
    val tvRainMax: TextView = root.findViewById(R.id.tv_rain_max)
}
