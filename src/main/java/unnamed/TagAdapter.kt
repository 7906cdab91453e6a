/*
 * Supplies text tags to a layout that wraps them onto rows. Setting TagLayout.adapter hooks the
 * adapter's onChanged to the layout's refresh, so each setData call rebuilds every child view.
 * Measuring and layout walk the children with the same row-breaking rule, so positions match the
 * measured size.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView

/**
 * 标签（宜/忌的每一项）：为 [TagLayout] 提供文字标签
 */
class TagAdapter<T>(private val context: Context) {
    private val items = ArrayList<String>()
    /**
     * Set by TagLayout when the adapter is attached; setData before that only stores the items.
     */
    internal var onChanged: (() -> Unit)? = null

    fun setData(data: List<String>) {
        items.clear()
        items.addAll(data)
        onChanged?.invoke()
    }

    fun getCount(): Int = items.size

    fun getItem(position: Int): String = items[position]

    /**
     * A new TextView is made per call; padding is 6 dp sideways and 3 dp vertically, e.g. 12 and 6
     * px at density 2.
     */
    fun getView(position: Int): TextView = TextView(context).apply {
        text = items[position]
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        setTextColor(0xFF333333.toInt())
        val pad = (resources.displayMetrics.density * 6).toInt()
        setPadding(pad, pad / 2, pad, pad / 2)
    }
}

/**
 * 自动换行的标签布局
 */
class TagLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    var adapter: TagAdapter<*>? = null
        set(value) {
            field = value
            // Registers the callback before the first refresh so later setData calls rebuild the
            // tags.
            value?.onChanged = { refresh() }
            refresh()
        }

    /**
     * Drops all children and re-adds one view per item; with no adapter the layout stays empty.
     */
    private fun refresh() {
        removeAllViews()
        val a = adapter ?: return
        for (i in 0 until a.getCount()) addView(a.getView(i))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // The x > paddingLeft test keeps a tag wider than the row on its own row instead of
            // leaving an empty row; e.g. width 300 with tags 120, 120, 120 puts the third on a
            // second row.
            if (x + child.measuredWidth > width - paddingRight && x > paddingLeft) {
                x = paddingLeft; y += rowHeight; rowHeight = 0
            }
            x += child.measuredWidth
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
        // Height is the last row's bottom plus bottom padding, resolved against the parent's
        // height spec.
        setMeasuredDimension(width, resolveSize(y + rowHeight + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = r - l
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Same wrapping rule as onMeasure, using the final width r - l.
            if (x + child.measuredWidth > width - paddingRight && x > paddingLeft) {
                x = paddingLeft; y += rowHeight; rowHeight = 0
            }
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            x += child.measuredWidth
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
    }
}
