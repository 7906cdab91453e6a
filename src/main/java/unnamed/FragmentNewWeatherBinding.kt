/*
 * Looks up the weather home page's views once, at construction. These are two top background
 * ImageViews, a status-bar spacer, the city text, chat, ticket and edit-city entries, and a
 * SwipeRefreshLayout with a RecyclerView. Title-bar controls follow, including a position icon, a
 * point LinearLayout, a location-status text, share, accuracy and go-to-top views. Every property
 * is non-null, so the layout must contain each id or construction throws NullPointerException.
 */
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
    /**
     * Typed as plain View, so only View members such as layout params are reachable here.
     */
    val statusbarHeightView: View = root.findViewById(R.id.statusbar_height_view)
    val tvCity: TextView = root.findViewById(R.id.tv_city)
    val llAiChat: View = root.findViewById(R.id.ll_ai_chat)
    val clDeductiveTicket: View = root.findViewById(R.id.cl_deductive_ticket)
    val tvEditCity: View = root.findViewById(R.id.tv_edit_city)
    val swipeRefreshLayout: SwipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout)
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    /** 以下为首页另一版本（WeatherFragment）用到的标题栏控件 */
    val llCurrentPlace: View = root.findViewById(R.id.ll_current_place)
    val llCity: View = root.findViewById(R.id.ll_city)
    val ivPosition: ImageView = root.findViewById(R.id.iv_position)
    val llPoint: android.widget.LinearLayout = root.findViewById(R.id.ll_point)
    val tvLocationStatus: TextView = root.findViewById(R.id.tv_location_status)
    val ivAccurate: View = root.findViewById(R.id.iv_accurate)
    val ivShare: View = root.findViewById(R.id.iv_share)
    val tvGototop: View = root.findViewById(R.id.tv_gototop)
}
