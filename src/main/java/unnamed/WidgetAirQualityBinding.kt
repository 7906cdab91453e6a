/*
 * Looks up the six pollutant TextViews of the air-quality layout once, at construction. Each id
 * must exist in the inflated root, or building the binding throws.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.lucky.R

/** Binding for layout/widget_air_quality.xml, made by the data-binding mapper. */
class WidgetAirQualityBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val tvPm25: TextView = root.findViewById(R.id.tv_pm25)
    val tvPm10: TextView = root.findViewById(R.id.tv_pm10)
    val tvSo2: TextView = root.findViewById(R.id.tv_so2)
    val tvNo2: TextView = root.findViewById(R.id.tv_no2)
    val tvCo: TextView = root.findViewById(R.id.tv_co)
    val tvO3: TextView = root.findViewById(R.id.tv_o3)
}
