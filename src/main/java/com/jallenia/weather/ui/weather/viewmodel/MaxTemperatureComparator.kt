/*
 * Orders daily forecast items by maxTemperature, from highest to lowest.
 */
package com.jallenia.weather.ui.weather.viewmodel

import com.jallenia.base.data.bean.WeatherHomeBean

import java.util.Comparator


/**
 * 文件：MaxTemperatureComparator.kt
 * 描述：最高温度排序
 */
class MaxTemperatureComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val maxTemperature1 = (o1 as WeatherHomeBean.ItemDailyBean).maxTemperature
        val maxTemperature2 = (o2 as WeatherHomeBean.ItemDailyBean).maxTemperature
        // The arguments are swapped to reverse the order: 30 against 25 returns a negative value,
        // so 30 sorts first.
        return compareValues(maxTemperature2, maxTemperature1)
    }
}
