/*
 * Loads the current weather detail and minute-level rain for a city and its coordinates, and
 * exposes each through its own LiveData. getTodayWeather and minuteRain follow one pattern: launch
 * gets a block that builds a map of cityId, lon and lat and runs the API call through execute,
 * plus a handler that receives the Result. The two requests share no state, so they can be called
 * in any order.
 */
package com.jallenia.weather.ui.weatherdetail.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.bean.MinuteRainBean
import com.jallenia.base.data.bean.WeatherCurrentDetailBean
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.api
import com.jallenia.base.data.net.execute

class WeatherDetailViewModel : BaseViewModel<BaseRepository<*>>() {

    // 根据位置坐标查询对应当前天气详情
    val currentWeather = MutableLiveData<WeatherCurrentDetailBean>()
    // 分钟级降雨
    val minuteRainData = MutableLiveData<MinuteRainBean>()


    /* 当前天气详情 */
    fun getTodayWeather(cityId: String,lon: String, lat: String) {
        launch(
            {
                val baseParamMap = hashMapOf<String, String>().apply {
                    put("cityId", cityId)
                    put("lon", lon)
                    put("lat", lat)
                }
                execute{
                    api.getCurrentWeatherDetail(baseParamMap)
                }
            },

            {
                // Only Result.Success writes currentWeather. Any other result leaves the last
                // value in place, so observers keep the old data after a failed refresh.
                when (it) {
                    is Result.Success -> currentWeather.value = it.data
                    else -> {

                    }
                }

            },


            )
    }



    /* 分钟级降雨 */
    fun minuteRain(cityId: String,lon: String, lat: String) {
        launch(
            {
                val baseParamMap = hashMapOf<String, String>().apply {
                    put("cityId", cityId)
                    put("lon", lon)
                    put("lat", lat)
                }
                execute{
                    api.minuteRain(baseParamMap)
                }
            },

            {
                // The same rule holds here: non-Success results are dropped and minuteRainData
                // keeps its previous value.
                when (it) {
                    is Result.Success -> minuteRainData.value = it.data
                    else -> {

                    }
                }

            },


            )
    }

}
