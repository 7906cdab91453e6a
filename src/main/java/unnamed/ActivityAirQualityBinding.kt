/*
 * Looks up the air-quality screen's views once from the inflated root and exposes them as typed
 * fields. Every id must exist, or construction fails on a null view.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.lucky.R

/** Binding for layout/activity_air_quality.xml, made by the data-binding mapper. */
class ActivityAirQualityBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    /**
     * layoutTitle and contentLayout are typed as plain View, so only View members are available on
     * them without a cast.
     */
    val layoutTitle: View = root.findViewById(R.id.layout_title)
    val contentLayout: View = root.findViewById(R.id.content_layout)
    val tvAqi: TextView = root.findViewById(R.id.tv_aqi)
    val ivAqi: ImageView = root.findViewById(R.id.iv_aqi)
    val tvAqiLevel: TextView = root.findViewById(R.id.tv_aqi_level)
    val tvUpdateTime: TextView = root.findViewById(R.id.tv_update_time)
    val tvAqiSuggest: TextView = root.findViewById(R.id.tv_aqi_suggest)
    /**
     * The air index widget is bound through its own binding class, rooted at the include view.
     */
    val includeAirIndex = WidgetAirQualityBinding(null, root.findViewById(R.id.include_air_index))
    val rvHourAirQuality: RecyclerView = root.findViewById(R.id.rv_hour_air_quality)
    val rvDayWeather: RecyclerView = root.findViewById(R.id.rv_day_weather)
}
