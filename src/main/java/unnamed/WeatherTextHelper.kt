/*
 * Maps weather codes, day numbers, air-quality levels and wind numbers to text and drawables. One
 * table holds each weather type's code, name, icon and home background, looked up either by code
 * or by position. Out-of-range or unknown input falls back to the first entry.
 */
package unnamed

import android.widget.ImageView
import com.jallenia.lucky.R

/**
 * 天气现象、空气质量的文字与图标。天气现象有代码（实况、逐小时，如 CLEAR_DAY）和编号（逐日）两种写法，
 * 编号即 [SKYCONS] 中的位置；空气质量为等级 1..6
 */
object WeatherTextHelper {
    /**
     * One weather type; its index in SKYCONS is its daily number.
     */
    private class Skycon(val code: String, val name: String, val icon: Int, val bg: Int)

    /**
     * Order matters: daily number 0 is CLEAR_DAY and 9 is THUNDER_SHOWER, so inserting an entry
     * renumbers the ones after it.
     */
    private val SKYCONS = arrayOf(
        Skycon("CLEAR_DAY", "晴", R.drawable.weather_sunny, R.drawable.bg_home_sunny),
        Skycon("PARTLY_CLOUDY_DAY", "多云", R.drawable.weather_cloudy, R.drawable.bg_home_cloudy),
        Skycon("CLOUDY", "阴", R.drawable.weather_overcast, R.drawable.bg_home_cloudy),
        Skycon("LIGHT_RAIN", "小雨", R.drawable.weather_rain, R.drawable.bg_home_rain),
        Skycon("MODERATE_RAIN", "中雨", R.drawable.weather_rain, R.drawable.bg_home_rain),
        Skycon("HEAVY_RAIN", "大雨", R.drawable.weather_rain, R.drawable.bg_home_rain),
        Skycon("LIGHT_SNOW", "小雪", R.drawable.weather_snow, R.drawable.bg_home_snow),
        Skycon("FOG", "雾", R.drawable.weather_fog, R.drawable.bg_home_haze),
        Skycon("LIGHT_HAZE", "轻度雾霾", R.drawable.weather_haze, R.drawable.bg_home_haze),
        Skycon("THUNDER_SHOWER", "雷阵雨", R.drawable.weather_thunder, R.drawable.bg_home_rain),
    )

    /**
     * Index 0 is level 1; the name, icon and background arrays must keep the same length and
     * order.
     */
    private val AQI_NAMES = arrayOf("优", "良", "轻度污染", "中度污染", "重度污染", "严重污染")
    private val AQI_ICONS = intArrayOf(R.drawable.icon_aqi_1, R.drawable.icon_aqi_2, R.drawable.icon_aqi_3,
        R.drawable.icon_aqi_4, R.drawable.icon_aqi_5, R.drawable.icon_aqi_6)
    private val AQI_BGS = intArrayOf(R.drawable.bg_aqi_1, R.drawable.bg_aqi_2, R.drawable.bg_aqi_3,
        R.drawable.bg_aqi_4, R.drawable.bg_aqi_5, R.drawable.bg_aqi_6)

    /**
     * Null or unknown codes fall back to CLEAR_DAY.
     */
    private fun byCode(code: String?): Skycon = SKYCONS.firstOrNull { it.code == code } ?: SKYCONS[0]
    /**
     * Numbers outside 0..9 also fall back to CLEAR_DAY.
     */
    private fun byNum(num: Int): Skycon = SKYCONS.getOrElse(num) { SKYCONS[0] }
    /**
     * E.g. level 3 maps to index 2 ("轻度污染"); 0 or less clamps to index 0, 7 or more to index 5.
     */
    private fun aqiIndex(aqi: Int): Int = (aqi - 1).coerceIn(0, AQI_NAMES.size - 1)

    /** 编号 → 代码 */
    fun getSkycon(num: Int): String = byNum(num).code

    fun getSkyconName(code: String?): String = byCode(code).name

    fun getSkyconNumName(num: Int): String = byNum(num).name

    fun getSkyconIconRes(code: String?): Int = byCode(code).icon

    fun getSkyconNumIconRes(num: Int): Int = byNum(num).icon

    fun setSkyconIcon(imageView: ImageView, code: String?) = imageView.setImageResource(byCode(code).icon)

    fun getAqiName(aqi: Int): String = AQI_NAMES[aqiIndex(aqi)]

    fun getAqiIconRes(aqi: Int): Int = AQI_ICONS[aqiIndex(aqi)]

    fun getAqiBgRes(aqi: Int): Int = AQI_BGS[aqiIndex(aqi)]

    private val WIND_DIRECTIONS = arrayOf("北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风")

    /** 风向编号 0..7（北风起顺时针） */
    fun getWindDirectionText(num: Int): String = WIND_DIRECTIONS.getOrElse(num) { WIND_DIRECTIONS[0] }

    /** 首页顶部的背景随天气变化 */
    fun showSkyconAnimation(ivBgTop: ImageView, ivBgTopImg: ImageView, code: String?) {
        // Sets static images from the table; no animation is started here.
        val skycon = byCode(code)
        ivBgTop.setImageResource(skycon.bg)
        ivBgTopImg.setImageResource(skycon.icon)
    }
}
