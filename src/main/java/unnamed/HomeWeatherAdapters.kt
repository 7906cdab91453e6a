/*
 * Adapters and a custom view for the home weather lists: hourly items, fifteen-day rows as text or
 * as a temperature line, and life-index cells. Day rows turn dates into MM/dd and turn skycon and
 * air-quality codes into names, icons and backgrounds through WeatherTextHelper.
 * LineWeatherAdapter gives each row's TemperatureLineView the shared scale bounds plus the
 * neighbouring days' values, so the line halves in adjacent cells meet at the shared cell edge.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.data.bean.LifeInfoBean
import com.jallenia.base.data.bean.WeatherHomeBean
import com.jallenia.lucky.R

/** 逐小时天气（横向） */
class HourlyWeatherAdapter(data: MutableList<WeatherHomeBean.HourlyBean>) :
    BaseQuickAdapter<WeatherHomeBean.HourlyBean, BaseViewHolder>(R.layout.item_hourly_weather, data) {
    override fun convert(holder: BaseViewHolder, item: WeatherHomeBean.HourlyBean) {
        holder.setText(R.id.tv_hour_time, item.time)
        holder.setImageResource(R.id.iv_hour_skycon, WeatherTextHelper.getSkyconIconRes(item.skycon))
        holder.setText(R.id.tv_hour_temp, "${item.temperature}°")
    }
}

/** 日期 yyyy-MM-dd → MM/dd */
private fun shortDate(date: String): String = if (date.length >= 10) date.substring(5, 7) + "/" + date.substring(8, 10) else date

/** 十五日天气：列表形式 */
class FifteenDayWeatherAdapter(data: MutableList<WeatherHomeBean.ItemDailyBean>) :
    BaseQuickAdapter<WeatherHomeBean.ItemDailyBean, BaseViewHolder>(R.layout.item_fifteen_day_weather, data) {
    override fun convert(holder: BaseViewHolder, item: WeatherHomeBean.ItemDailyBean) {
        val morning = WeatherTextHelper.getSkyconNumName(item.morningSkyconNum)
        val afternoon = WeatherTextHelper.getSkyconNumName(item.afternoonSkyconNum)
        holder.setText(R.id.tv_day_week, item.week)
        holder.setText(R.id.tv_day_date, shortDate(item.date))
        holder.setImageResource(R.id.iv_day_skycon, WeatherTextHelper.getSkyconNumIconRes(item.morningSkyconNum))
        // Shows one name when morning and afternoon match, otherwise "morning转afternoon". The icon
        // always follows the morning code.
        holder.setText(R.id.tv_day_skycon, if (morning == afternoon) morning else "${morning}转$afternoon")
        holder.setText(R.id.tv_day_aqi, WeatherTextHelper.getAqiName(item.airQuality))
        holder.setBackgroundResource(R.id.tv_day_aqi, WeatherTextHelper.getAqiBgRes(item.airQuality))
        holder.setText(R.id.tv_day_temp, "${item.minTemperature}/${item.maxTemperature}°")
    }
}

/** 十五日天气：折线形式，温度在 [minBottom, maxTop] 之间按高度排布，相邻两天连线 */
class LineWeatherAdapter(data: MutableList<WeatherHomeBean.ItemDailyBean>) :
    BaseQuickAdapter<WeatherHomeBean.ItemDailyBean, BaseViewHolder>(R.layout.item_line_weather, data) {
    /**
     * Set by the page; convert uses maxTop as the top and minBottom as the bottom of the scale.
     */
    private var maxTop = 0
    private var minTop = 0
    private var maxBottom = 0
    private var minBottom = 0

    fun setMaxTop(value: Int) { maxTop = value }
    fun setMinTop(value: Int) { minTop = value }
    fun setMaxBottom(value: Int) { maxBottom = value }
    fun setMinBottom(value: Int) { minBottom = value }

    override fun convert(holder: BaseViewHolder, item: WeatherHomeBean.ItemDailyBean) {
        // Neighbours come from data by bindingAdapterPosition. getOrNull gives the first row no
        // prev and the last row no next, so those cells draw only one half-line.
        val position = holder.bindingAdapterPosition
        holder.setText(R.id.tv_line_week, item.week)
        holder.setText(R.id.tv_line_date, shortDate(item.date))
        holder.setImageResource(R.id.iv_line_skycon, WeatherTextHelper.getSkyconNumIconRes(item.morningSkyconNum))
        holder.setText(R.id.tv_line_aqi, WeatherTextHelper.getAqiName(item.airQuality))
        holder.setBackgroundResource(R.id.tv_line_aqi, WeatherTextHelper.getAqiBgRes(item.airQuality))
        val prev = data.getOrNull(position - 1)
        val next = data.getOrNull(position + 1)
        holder.getView<TemperatureLineView>(R.id.line_temperature).set(
            maxTop, minBottom, item.maxTemperature, item.minTemperature,
            prev?.maxTemperature, prev?.minTemperature, next?.maxTemperature, next?.minTemperature
        )
    }
}

/** 生活指数（四列） */
class LifeIndexAdapter(data: MutableList<LifeInfoBean>) :
    BaseQuickAdapter<LifeInfoBean, BaseViewHolder>(R.layout.item_life_index, data) {
    override fun convert(holder: BaseViewHolder, item: LifeInfoBean) {
        // Web-page items show "查看" whatever their level; otherwise an empty level shows "--".
        holder.setText(R.id.tv_life_level, if (item.isWebPage) "查看" else item.level.ifEmpty { "--" })
        // An empty name becomes "更多" for web-page items and "--" otherwise.
        holder.setText(R.id.tv_life_name, item.name.ifEmpty { if (item.isWebPage) "更多" else "--" })
    }
}

/** 一天的最高、最低温度点，以及与前后两天的连线（画到格子的边缘为止） */
class TemperatureLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 4f }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 28f; color = Color.DKGRAY; textAlign = Paint.Align.CENTER }
    private var top = 0
    private var bottom = 0
    private var max = 0
    private var min = 0
    private var prev: Pair<Int, Int>? = null
    private var next: Pair<Int, Int>? = null
    private var single = false

    /** single 时只画一条线（逐小时温度） */
    fun set(top: Int, bottom: Int, max: Int, min: Int, prevMax: Int?, prevMin: Int?, nextMax: Int?, nextMin: Int?, single: Boolean = false) {
        this.single = single
        this.top = top; this.bottom = bottom; this.max = max; this.min = min
        // A neighbour counts only when both its max and min are given; otherwise that side gets no
        // line.
        prev = if (prevMax != null && prevMin != null) prevMax to prevMin else null
        next = if (nextMax != null && nextMin != null) nextMax to nextMin else null
        invalidate()
    }

    /**
     * Maps a temperature linearly, placing `top` at pad below the view's top edge and `bottom` at
     * pad above its bottom edge. For example, with top 30, bottom 10 and height 236, span is 20
     * and the usable height is 164, so 20° lands at 36 + 10·164/20 = 118. Span is at least 1, so
     * equal bounds do not divide by zero.
     */
    private fun y(t: Int): Float {
        val pad = 36f
        val span = (top - bottom).coerceAtLeast(1)
        return pad + (top - t) * (height - 2 * pad) / span
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        // Max is drawn in orange with its label above the point, and min in blue with its label
        // below. With single set, only max is drawn.
        val lines = listOf(Triple(max, 0xFFFF9800.toInt(), 0), Triple(min, 0xFF2196F3.toInt(), 1))
        for ((value, color, pick) in if (single) lines.take(1) else lines) {
            linePaint.color = color
            // Each half-line runs from the cell edge, at the midpoint height between this day and
            // the neighbour, to this day's point. For example, 20° here and 24° the day before
            // puts the left end at the height of 22°, where the previous cell's half-line ends.
            prev?.let { canvas.drawLine(0f, (y(value) + y(if (pick == 0) it.first else it.second)) / 2, cx, y(value), linePaint) }
            next?.let { canvas.drawLine(cx, y(value), width.toFloat(), (y(value) + y(if (pick == 0) it.first else it.second)) / 2, linePaint) }
            canvas.drawCircle(cx, y(value), 6f, linePaint)
            canvas.drawText("$value°", cx, if (pick == 0) y(value) - 12 else y(value) + 34, textPaint)
        }
    }
}
