package com.jallenia.weather.event

import java.io.Serializable

/**
 * 天气加载成功 area-id
 */
data class LoadWeatherSuccessEvent(val areaId: Int): Serializable
