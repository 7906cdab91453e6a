/*
 * Wraps a ViewPager2 that fills this FrameLayout. It forwards the adapter, the current page, page
 * switching and callback registration to that pager, so callers use this view like the pager
 * itself.
 */
package com.jallenia.weather.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * 可放进布局的 ViewPager2（ViewPager2 本身不能继承）：翻页、当前页与翻页回调转给内部的 ViewPager2
 */
class MyViewPager2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val viewPager = ViewPager2(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    var adapter: RecyclerView.Adapter<*>?
        get() = viewPager.adapter
        set(value) { viewPager.adapter = value }

    var currentItem: Int
        get() = viewPager.currentItem
        set(value) { viewPager.currentItem = value }

    /**
     * Unlike the currentItem setter, this lets the caller choose whether the page switch is
     * animated.
     */
    fun setCurrentItem(item: Int, smoothScroll: Boolean) = viewPager.setCurrentItem(item, smoothScroll)

    /**
     * Takes the nested callback type, which is itself a ViewPager2.OnPageChangeCallback, so it is
     * passed straight through.
     */
    fun registerOnPageChangeCallback(callback: OnPageChangeCallback) = viewPager.registerOnPageChangeCallback(callback)

    /** 翻页回调 */
    abstract class OnPageChangeCallback : ViewPager2.OnPageChangeCallback()
}
