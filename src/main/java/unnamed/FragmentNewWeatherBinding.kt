package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jallenia.lucky.R

/** Binding for layout/fragment_new_weather.xml, made by the data-binding mapper. */
class FragmentNewWeatherBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val homeRoot: View = root.findViewById(R.id.home_root)
    val ivBgTop: ImageView = root.findViewById(R.id.iv_bg_top)
    val ivBgTopImg: ImageView = root.findViewById(R.id.iv_bg_top_img)
    val statusbarHeightView: View = root.findViewById(R.id.statusbar_height_view)
    val tvCity: TextView = root.findViewById(R.id.tv_city)
    val llAiChat: View = root.findViewById(R.id.ll_ai_chat)
    val clDeductiveTicket: View = root.findViewById(R.id.cl_deductive_ticket)
    val tvEditCity: View = root.findViewById(R.id.tv_edit_city)
    val swipeRefreshLayout: SwipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout)
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
}
