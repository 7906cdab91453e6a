/*
 * Looks up the home container's views by id once, at construction: the root and toolbar, a
 * ViewPager2, the edit-city, share and VIP icons, a position ImageView, the city and
 * location-status TextViews, and a LinearLayout point container. Because results are stored in
 * non-null properties, a missing id throws NullPointerException while the binding is built.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.viewpager2.widget.ViewPager2
import com.jallenia.lucky.R

/** Binding for layout/fragment_home_container.xml, made by the data-binding mapper. */
class FragmentHomeContainerBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val clRoot: View = root.findViewById(R.id.cl_root)
    val toolbar: View = root.findViewById(R.id.toolbar)
    val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)
    val ivEditCity: View = root.findViewById(R.id.iv_edit_city)
    val ivShare: View = root.findViewById(R.id.iv_share)
    val ivVip: View = root.findViewById(R.id.iv_vip)
    val ivPosition: ImageView = root.findViewById(R.id.iv_position)
    val tvCity: TextView = root.findViewById(R.id.tv_city)
    val tvLocationStatus: TextView = root.findViewById(R.id.tv_location_status)
    val pointContainer: LinearLayout = root.findViewById(R.id.point_container)
}
