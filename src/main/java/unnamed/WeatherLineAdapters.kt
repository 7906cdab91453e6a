/*
 * Drives the 15-day trend screen: a date strip whose positions map to days relative to today, and
 * an hourly temperature list for the chosen day. The date strip keeps the selected position and
 * redraws on click.
 */
package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.data.bean.WeatherDailyBeanV2
import com.jallenia.base.data.bean.WeatherHomeBean
import com.jallenia.lucky.R
import android.view.View
import java.util.Calendar

/** 15 日趋势页的日期条：第 0 项为昨天、第 1 项为今天；点中的一天高亮 */
class RecentWeatherAdapter(data: MutableList<WeatherDailyBeanV2.ItemWeatherDailyBeanV2>) :
    BaseQuickAdapter<WeatherDailyBeanV2.ItemWeatherDailyBeanV2, BaseViewHolder>(R.layout.item_recent_weather, data) {
    /**
     * Starts on position 1, today.
     */
    private var selected = 1
    private val weeks = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    override fun convert(holder: BaseViewHolder, item: WeatherDailyBeanV2.ItemWeatherDailyBeanV2) {
        val position = holder.bindingAdapterPosition
        // Position p is p - 1 days from now: 0 is yesterday, 3 is the day after tomorrow.
        val date = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, position - 1) }
        // DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, hence the minus one into weeks.
        holder.setText(R.id.tv_recent_week, when (position) { 0 -> "昨天"; 1 -> "今天"; 2 -> "明天"; else -> weeks[date.get(Calendar.DAY_OF_WEEK) - 1] })
        // Calendar months are 0-based, so January shows as 1.
        holder.setText(R.id.tv_recent_date, "${date.get(Calendar.MONTH) + 1}/${date.get(Calendar.DAY_OF_MONTH)}")
        holder.setImageResource(R.id.iv_recent_skycon, WeatherTextHelper.getSkyconNumIconRes(item.morningSkyconNum))
        holder.itemView.setBackgroundResource(if (position == selected) R.drawable.bg_aqi_1 else android.R.color.transparent)
    }

    /**
     * Rebinding every item clears the old highlight before the click listener runs.
     */
    override fun setOnItemClick(v: View, position: Int) {
        selected = position
        notifyDataSetChanged()
        super.setOnItemClick(v, position)
    }
}

/** 选中一天的逐小时温度折线；isToday 时只有当前时刻之后的小时有意义 */
class FutureWeatherAdapter(data: List<WeatherHomeBean.HourlyBean>, private val isToday: Boolean) :
    BaseQuickAdapter<WeatherHomeBean.HourlyBean, BaseViewHolder>(R.layout.item_future_weather, data.toMutableList()) {
    private var maxTop = 0
    private var minTop = 0

    fun setMaxTop(value: Int) { maxTop = value }
    fun setMinTop(value: Int) { minTop = value }

    override fun convert(holder: BaseViewHolder, item: WeatherHomeBean.HourlyBean) {
        val position = holder.bindingAdapterPosition
        // Neighbours at either end of the list are null.
        val prev = data.getOrNull(position - 1)?.temperature
        val next = data.getOrNull(position + 1)?.temperature
        holder.getView<TemperatureLineView>(R.id.line_future_temperature)
            .set(maxTop, minTop, item.temperature, item.temperature, prev, prev, next, next, single = true)
        holder.setImageResource(R.id.iv_future_skycon, WeatherTextHelper.getSkyconIconRes(item.skycon))
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // The row whose time equals the current hour, e.g. "14:00" at 14:35, shows "现在", but only
        // for today.
        holder.setText(R.id.tv_future_time, if (isToday && item.time == String.format("%02d:00", hour)) "现在" else item.time)
    }
}
