// Stand-in for Android-PickerView's TimePickerBuilder / TimePickerView, which is not served: a
// small working year/month/day picker (three columns with ▲/▼ taps), shown over the given decor
// view, with the lunar toggle the calendar uses.
package unnamed

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.jallenia.lucky.R
import com.nlf.calendar.Lunar
import com.nlf.calendar.LunarYear
import com.nlf.calendar.Solar
import java.util.Calendar
import java.util.Date

/** Collects the picker's options; [build] makes the picker. */
class TimePickerBuilder(private val context: Context?, private val onSelect: (Date, View?) -> Unit) {
    internal var layoutRes = 0
    internal var customLayout: ((View) -> Unit)? = null
    internal var onChange: ((Date) -> Unit)? = null
    internal var date: Calendar = Calendar.getInstance()
    internal var decorView: ViewGroup? = null
    internal var textColorCenter = Color.BLACK

    /**
     * These five setters ignore their arguments and return the builder unchanged.
     * Android-PickerView applies each one to the wheels, and its setType chooses which of the
     * year, month, day, hour, minute and second columns appear, whereas here the picker always
     * shows year, month and day.
     */
    fun setDividerColor(color: Int) = this
    fun setType(type: BooleanArray) = this
    /**
     * The centre colour is stored but never read, so the wheels always draw their values in black;
     * in the library it colours the selected item.
     */
    fun setTextColorCenter(color: Int) = apply { textColorCenter = color }
    fun setTextColorOut(color: Int) = this
    fun setContentTextSize(size: Int) = this
    fun setLineSpacingMultiplier(multiplier: Float) = this
    fun setLayoutRes(res: Int, custom: (View) -> Unit) = apply { layoutRes = res; customLayout = custom }
    fun setTimeSelectChangeListener(listener: (Date) -> Unit) = apply { onChange = listener }
    fun setDate(calendar: Calendar) = apply { date = calendar }
    fun setDecorView(view: ViewGroup) = apply { decorView = view }

    fun build(): TimePickerView = TimePickerView(context ?: decorView!!.context, this, onSelect)
}

/**
 * The picker: years 1901–2099, Gregorian or lunar (lunar months include the leap month). The
 * layout's `timepicker` container holds the three wheels.
 */
class TimePickerView internal constructor(context: Context, private val builder: TimePickerBuilder, private val onSelect: (Date, View?) -> Unit) {
    private val overlay = FrameLayout(context).apply { setBackgroundColor(0x66000000) }
    private val content: View = LayoutInflater.from(context).inflate(builder.layoutRes, overlay, false)
    private val yearWheel = Wheel(context, R.id.picker_year, R.id.picker_year_up, R.id.picker_year_down)
    private val monthWheel = Wheel(context, R.id.picker_month, R.id.picker_month_up, R.id.picker_month_down)
    private val dayWheel = Wheel(context, R.id.picker_day, R.id.picker_day_up, R.id.picker_day_down)
    private var lunarMode = false
    private var onDismiss: (() -> Unit)? = null
    /** The lunar months of the shown lunar year (cn.6tail: negative = leap). */
    private var lunarMonths: List<Int> = emptyList()
    var isShowing = false
        private set

    init {
        overlay.addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        overlay.setOnClickListener { dismiss() }
        content.isClickable = true
        val box = content.findViewById<LinearLayout>(R.id.timepicker)
        listOf(yearWheel, monthWheel, dayWheel).forEach { wheel ->
            box.addView(wheel.view, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            wheel.onChanged = { onWheel(wheel) }
        }
        builder.customLayout?.invoke(content)
        showSolar(Solar.fromCalendar(builder.date))
    }

    /** The date the wheels show now. */
    fun selectedDate(): Date {
        val solar = if (lunarMode) {
            val month = lunarMonths[monthWheel.value]
            Lunar.fromYmd(yearWheel.value, month, dayWheel.value).solar
        } else Solar.fromYmd(yearWheel.value, monthWheel.value, dayWheel.value)
        return Calendar.getInstance().apply { clear(); set(solar.year, solar.month - 1, solar.day, 12, 0) }.time
    }

    /** Switches the wheels between Gregorian and lunar, keeping the date. */
    fun setLunarCalendar(lunar: Boolean) {
        if (lunar == lunarMode) return
        val solar = Solar.fromDate(selectedDate())
        lunarMode = lunar
        showSolar(solar)
    }

    fun isLunarCalendar(): Boolean = lunarMode

    /** Sets the wheels to a date (for a test or a caller that moves the picker). */
    fun setDate(calendar: Calendar) {
        showSolar(Solar.fromCalendar(calendar))
        builder.onChange?.invoke(selectedDate())
    }

    private fun showSolar(solar: Solar) {
        yearWheel.displayedValues = null
        yearWheel.minValue = 1901; yearWheel.maxValue = 2099
        if (lunarMode) {
            val lunar = solar.lunar
            yearWheel.value = lunar.year
            fillLunarMonths(lunar.year, lunar.month)
            fillDays(lunar.day)
        } else {
            yearWheel.value = solar.year
            monthWheel.displayedValues = null
            monthWheel.minValue = 1; monthWheel.maxValue = 12
            monthWheel.value = solar.month
            fillDays(solar.day)
        }
    }

    private fun fillLunarMonths(year: Int, selected: Int) {
        lunarMonths = LunarYear.fromYear(year).monthsInYear.map { it.month }
        monthWheel.displayedValues = null
        monthWheel.minValue = 0; monthWheel.maxValue = lunarMonths.size - 1
        monthWheel.displayedValues = lunarMonths.map { CommonUtil.getNLMonthStr(it - 1) + "月" }.toTypedArray()
        monthWheel.value = lunarMonths.indexOf(selected).coerceAtLeast(0)
    }

    private fun fillDays(selected: Int) {
        val count = if (lunarMode) com.nlf.calendar.LunarMonth.fromYm(yearWheel.value, lunarMonths[monthWheel.value]).dayCount
        else Calendar.getInstance().apply { clear(); set(yearWheel.value, monthWheel.value - 1, 1) }.getActualMaximum(Calendar.DAY_OF_MONTH)
        dayWheel.displayedValues = null
        dayWheel.minValue = 1; dayWheel.maxValue = count
        if (lunarMode) dayWheel.displayedValues = (1..count).map { CommonUtil.getNLDayStr(it - 1) }.toTypedArray()
        dayWheel.value = selected.coerceIn(1, count)
    }

    private fun onWheel(wheel: Wheel) {
        if (wheel == yearWheel && lunarMode) {
            val month = lunarMonths.getOrNull(monthWheel.value) ?: 1
            fillLunarMonths(yearWheel.value, if (month < 0) -month else month)
        }
        if (wheel != dayWheel) fillDays(dayWheel.value)
        builder.onChange?.invoke(selectedDate())
    }

    /** Hands the shown date to the builder's select listener. */
    fun returnData() {
        onSelect(selectedDate(), null)
    }

    fun show() {
        if (isShowing) return
        // With no decor view set, nothing is added here, yet isShowing still becomes true; the
        // library instead falls back to the activity's decor view.
        builder.decorView?.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        isShowing = true
    }

    fun dismiss() {
        if (!isShowing) return
        (overlay.parent as? ViewGroup)?.removeView(overlay)
        isShowing = false
        onDismiss?.invoke()
    }

    fun setOnDismissListener(listener: () -> Unit) {
        onDismiss = listener
    }
}

/**
 * One column of the picker: ▲, the value, ▼ (a tap moves one step, wrapping at the ends).
 * Same members as NumberPicker's: minValue, maxValue, value, displayedValues.
 */
internal class Wheel(context: Context, valueId: Int, upId: Int, downId: Int) {
    val view = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER }
    private val text = TextView(context).apply { id = valueId; textSize = 18f; setTextColor(Color.BLACK); gravity = Gravity.CENTER; setPadding(0, 16, 0, 16) }
    var minValue = 0
    var maxValue = 0
    var displayedValues: Array<String>? = null
    var value = 0
        set(v) { field = v; text.text = displayedValues?.getOrNull(v - minValue) ?: v.toString() }
    var onChanged: (() -> Unit)? = null

    init {
        fun arrow(label: String, id: Int, step: Int) = TextView(context).apply {
            this.id = id; text = label; textSize = 16f; gravity = Gravity.CENTER; setPadding(0, 12, 0, 12)
            setTextColor(Color.GRAY)
            setOnClickListener {
                value = if (value + step > maxValue) minValue else if (value + step < minValue) maxValue else value + step
                onChanged?.invoke()
            }
        }
        view.addView(arrow("▲", upId, -1))
        view.addView(text)
        view.addView(arrow("▼", downId, 1))
    }
}
