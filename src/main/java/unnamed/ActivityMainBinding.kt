/*
 * Holds typed references to the main screen's views, each looked up once under root when the
 * binding is built: a content container, four tab labels, and a sign area with a red-packet label.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/activity_main.xml, made by the data-binding mapper. */
class ActivityMainBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    /**
     * Views are found by id anywhere under root; if an id is absent from the layout, the non-null
     * property makes construction fail.
     */
    val flContainer: FrameLayout = root.findViewById(R.id.fl_container)
    val tabWeather: TextView = root.findViewById(R.id.tab_weather)
    val tabTrend: TextView = root.findViewById(R.id.tab_trend)
    val tabCalendar: TextView = root.findViewById(R.id.tab_calendar)
    val tabTask: TextView = root.findViewById(R.id.tab_task)
    val flSign: FrameLayout = root.findViewById(R.id.fl_sign)
    val tvRedPacket: TextView = root.findViewById(R.id.tv_red_packet)
}
