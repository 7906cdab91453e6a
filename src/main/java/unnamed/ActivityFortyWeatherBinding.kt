/*
 * Binds the 40-day forecast screen used by FortyWeatherActivity: a title bar, a trend block and a
 * list of days.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.lucky.R

/** Binding for layout/activity_forty_weather.xml, made by the data-binding mapper. */
class ActivityFortyWeatherBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val layoutTitle: View = root.findViewById(R.id.layout_title)
    /**
     * tvTitle and ivBack take their ids from the base module's R rather than this module's, and
     * they are searched for across the whole root.
     */
    val tvTitle: TextView = root.findViewById(com.jallenia.base.R.id.tvTitle)
    val ivBack: ImageView = root.findViewById(com.jallenia.base.R.id.ivBack)
    /**
     * The trend block's own binding supplies the tvDropTemp and tvRainDay views that
     * FortyWeatherActivity writes to.
     */
    val includeFortyTrend = ItemWeatherFortyWeatherBinding(null, root.findViewById(R.id.include_forty_trend))
    val rvFortyWeather: RecyclerView = root.findViewById(R.id.rv_forty_weather)
}
