/*
 * Looks up the calendar date include's views by id once, in the constructor. Each view gets the
 * type the code needs: plain View, TextView, MyViewPager2 for vpCalendar and ViewGroup for
 * llAdContent. The properties are non-null, so if the inflated layout lacks one of these ids,
 * construction throws instead of failing later.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jallenia.weather.view.MyViewPager2
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/include_calendar_date.xml, made by the data-binding mapper. */
class IncludeCalendarDateBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val llDayDetail: View = root.findViewById(R.id.ll_day_detail)
    val llCalendarContent: View = root.findViewById(R.id.ll_calendar_content)
    val llHistoryFirst: View = root.findViewById(R.id.ll_history_first)
    val llHistorySecond: View = root.findViewById(R.id.ll_history_second)
    val llTaboo: View = root.findViewById(R.id.ll_taboo)
    val tvAlmanacMore: View = root.findViewById(R.id.tv_almanac_more)
    val llTodayInHistory: View = root.findViewById(R.id.ll_today_in_history)
    val tvLunarDay: TextView = root.findViewById(R.id.tv_lunar_day)
    val tvYi: TextView = root.findViewById(R.id.tv_yi)
    val tvJi: TextView = root.findViewById(R.id.tv_ji)
    val tvHistoryDateFirst: TextView = root.findViewById(R.id.tv_history_date_first)
    val tvHistoryTitleFirst: TextView = root.findViewById(R.id.tv_history_title_first)
    val tvHistoryDateSecond: TextView = root.findViewById(R.id.tv_history_date_second)
    val tvHistoryTitleSecond: TextView = root.findViewById(R.id.tv_history_title_second)
    val vpCalendar: MyViewPager2 = root.findViewById(R.id.vp_calendar)
    /**
     * Its id is ll_ad_content, the id ShareHelper.collectAds searches for, so this container is
     * hidden while a share screenshot is taken.
     */
    val llAdContent: ViewGroup = root.findViewById(R.id.ll_ad_content)
}
