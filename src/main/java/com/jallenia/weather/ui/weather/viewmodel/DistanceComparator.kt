/*
 * Orders Place items by distance, nearest first; compare casts both arguments to Place, so any
 * other element type throws ClassCastException.
 */
package com.jallenia.weather.ui.weather.viewmodel

import com.jallenia.base.data.model.Place

import java.util.Comparator


/**
 * 文件：DistanceComparator.kt
 * 描述：距离从近到远排
 */
class DistanceComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val distance1 = (o1 as Place).distance
        val distance2 = (o2 as Place).distance
        return compareValues(distance1, distance2)
    }
}
