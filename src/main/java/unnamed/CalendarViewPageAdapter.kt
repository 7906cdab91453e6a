package unnamed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.base.data.model.LunarDate
import com.jallenia.lucky.R

/**
 * 日历的月份页（上月、本月、下月三页），每页是 7 列的日期格子：今天、选中、周末、休/班与非本月的标记
 */
class CalendarViewPageAdapter : RecyclerView.Adapter<CalendarViewPageAdapter.PageHolder>() {
    private val dateLists = ArrayList<List<LunarDate>>()
    private var listener: OnDateClickListener? = null
    private var lunarMode = false

    interface OnDateClickListener {
        fun onDateClick(position: Int, lunar: LunarDate)
    }

    fun setData(data: ArrayList<List<LunarDate>>) {
        dateLists.clear()
        dateLists.addAll(data)
        notifyDataSetChanged()
    }

    fun getDateLists(): List<List<LunarDate>> = dateLists

    fun setOnDateClickListener(l: OnDateClickListener) {
        listener = l
    }

    /** 翻页拖动中为 true：拖动时不画选中标记 */
    fun setLunarMode(value: Boolean) {
        if (lunarMode != value) {
            lunarMode = value
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = dateLists.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val grid = RecyclerView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = GridLayoutManager(parent.context, 7)
            isNestedScrollingEnabled = false
        }
        return PageHolder(grid)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        holder.grid.adapter = DayAdapter(position, dateLists[position])
    }

    class PageHolder(val grid: RecyclerView) : RecyclerView.ViewHolder(grid)

    private inner class DayAdapter(val page: Int, val days: List<LunarDate>) : RecyclerView.Adapter<DayHolder>() {
        override fun getItemCount(): Int = days.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            DayHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_calendar_day, parent, false))

        override fun onBindViewHolder(holder: DayHolder, position: Int) {
            val item = days[position]
            holder.tvDay.text = item.day?.toIntOrNull()?.toString() ?: ""
            holder.tvLunar.text = item.festival ?: if (item.lunarDay == "初一") item.lunarMonth else item.lunarDay
            holder.tvMark.visibility = if (item.workStatus == 0) View.INVISIBLE else View.VISIBLE
            holder.tvMark.text = if (item.workStatus == LunarDate.HOLIDAY_WORK) "班" else "休"
            holder.tvMark.setTextColor(if (item.workStatus == LunarDate.HOLIDAY_WORK) Color.parseColor("#666666") else Color.parseColor("#E53935"))
            val dayColor = when {
                !item.isCurrentMonth -> Color.parseColor("#BBBBBB")
                item.isWeekend || item.workStatus == LunarDate.HOLIDAY_REST -> Color.parseColor("#E53935")
                else -> Color.parseColor("#333333")
            }
            holder.tvDay.setTextColor(if (item.isSelect && !lunarMode) Color.WHITE else dayColor)
            holder.tvLunar.setTextColor(if (item.isSelect && !lunarMode) Color.WHITE else Color.parseColor("#888888"))
            holder.itemView.isSelected = item.isSelect && !lunarMode
            holder.itemView.isActivated = item.isCurrentDay
            holder.itemView.setBackgroundResource(
                when {
                    item.isSelect && !lunarMode -> R.drawable.bg_calendar_day_selected
                    item.isCurrentDay -> R.drawable.bg_calendar_day_today
                    else -> 0
                }
            )
            holder.itemView.setOnClickListener {
                ClickTracker.track(it)
                listener?.onDateClick(page, item)
            }
        }
    }

    class DayHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvDay: TextView = view.findViewById(R.id.tv_day)
        val tvLunar: TextView = view.findViewById(R.id.tv_lunar)
        val tvMark: TextView = view.findViewById(R.id.tv_mark)
    }
}
