package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.lucky.R

/** Binding for layout/widget_life_quality.xml, made by the data-binding mapper. */
class WidgetLifeQualityBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val rvLifeDay: RecyclerView = root.findViewById(R.id.rv_life_day)
}
