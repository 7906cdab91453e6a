/*
 * Orders daily forecast items by minTemperature, from lowest to highest.
 */
package com.jallenia.weather.ui.weather.viewmodel

import com.jallenia.base.data.bean.WeatherHomeBean

import java.util.Comparator


/**
 * 文件：MinTemperatureComparator.kt
 * 描述：最低温度排序
 */
class MinTemperatureComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val minTemperature1 = (o1 as WeatherHomeBean.ItemDailyBean).minTemperature
        val minTemperature2 = (o2 as WeatherHomeBean.ItemDailyBean).minTemperature
        // Unlike the max comparator, the arguments keep their order, so 12 against 18 returns a
        // negative value and 12 sorts first; elements that are not ItemDailyBean throw
        // ClassCastException.
        return compareValues(minTemperature1, minTemperature2)
    }
}
