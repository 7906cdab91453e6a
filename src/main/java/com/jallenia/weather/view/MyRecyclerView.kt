/*
 * A RecyclerView that ignores its parent's height limit and measures tall enough for every item,
 * leaving scrolling to the container around it.
 */
package com.jallenia.weather.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 放在滚动页面里的列表：高度按全部条目展开，自身不滚动
 */
class MyRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    init {
        isNestedScrollingEnabled = false
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Int.MAX_VALUE shr 2 fits in the size bits of a MeasureSpec, so AT_MOST with this value
        // acts as an unbounded height.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST))
    }
}
