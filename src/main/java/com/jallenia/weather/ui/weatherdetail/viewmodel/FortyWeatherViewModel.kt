/*
 * Holds two separate query results for a city, the 40-day forecast and the warnings, each exposed
 * as MutableLiveData that activities observe. Both loaders send the same three-key map through
 * launch and execute, and they publish only on Result.Success.
 */
package com.jallenia.weather.ui.weatherdetail.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.bean.FortyWeatherBean
import com.jallenia.base.data.bean.WeatherWarningBean
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.api
import com.jallenia.base.data.net.execute

/** 40 日天气与天气预警：按城市 id 与坐标查询 */
class FortyWeatherViewModel : BaseViewModel<BaseRepository<*>>() {
    val fortyWeather = MutableLiveData<FortyWeatherBean>()
    val warning = MutableLiveData<WeatherWarningBean>()

    /**
     * Builds a new map with the keys cityId, lon and lat for each request.
     */
    private fun params(cityId: String, lon: String, lat: String) =
        hashMapOf("cityId" to cityId, "lon" to lon, "lat" to lat)

    fun loadFortyWeather(cityId: String, lon: String, lat: String) {
        launch({ execute { api.getFortyDayWeather(params(cityId, lon, lat)) } }, {
            // Any non-success result leaves the previous value in place, and observers are not
            // called.
            if (it is Result.Success) fortyWeather.value = it.data
        })
    }

    fun loadWarning(cityId: String, lon: String, lat: String) {
        launch({ execute { api.getWeatherWarning(params(cityId, lon, lat)) } }, {
            if (it is Result.Success) warning.value = it.data
        })
    }
}
