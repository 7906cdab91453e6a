/*
 * Loads hourly air-quality data and current weather detail for a city and coordinates, and
 * publishes each result through its own LiveData. Both loads build the same three-key parameter
 * map and run the request through launch and execute. Only a Result.Success updates the LiveData;
 * any other result is ignored, so the previous value stays. Before publishing hourly data, it
 * turns the temperature range into chart bounds. goldData is never assigned in this class.
 */
package com.jallenia.weather.ui.weatherdetail.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.bean.AirQualityHourBean
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.bean.WeatherCurrentDetailBean
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.api
import com.jallenia.base.data.net.execute

class AirQualityViewModel : BaseViewModel<BaseRepository<*>>() {
    val currentDetail = MutableLiveData<WeatherCurrentDetailBean>()
    val airQualityHour = MutableLiveData<AirQualityHourBean>() //空气质量小时 温度曲线
    val goldData = MutableLiveData<ReceiveGoldData>()

    /**
     * 加载空气质量（按小时）
     */
    fun loadAirQualityHour(cityId: String, lon: String, lat: String) {
        launch(
            {
                val params = HashMap<String, String>()
                params["cityId"] = cityId
                params["lon"] = lon
                params["lat"] = lat
                execute { api.getAirQualityHour(params) }
            },
            { result ->
                when (result) {
                    is Result.Success -> {
                        //找到list中最大值以及最小值，设置数据
                        val airBean = result.data
                        // Sorting works on this copy, so the order of airBean.list is left
                        // unchanged.
                        val temList = ArrayList<AirQualityHourBean.ListBean>().apply {
                            addAll(airBean.list)
                        }
                        // The bounds are widened by 2 around the truncated extremes; for example,
                        // temperatures 18.7 and 25.3 give maxTop 27 and minTop 16, and an empty
                        // list gives 22 and -22.
                        val maxTop = getMaxTemp(temList) + 2
                        val minTop = getMinTemp(temList) - 2
                        airBean.minTop = minTop
                        airBean.maxTop = maxTop
                        // The top and bottom bounds receive the same pair of values.
                        airBean.minBottom = minTop
                        airBean.maxBottom = maxTop
                        airQualityHour.value = airBean
                    }
                    else -> {}
                }
            }
        )
    }


    /**
     * 找到集合最大值
     */
    private fun getMaxTemp(list: MutableList<AirQualityHourBean.ListBean>): Int {
        // Sorts the given list in place and reads the head; a single element needs no sort.
        if (list.size == 0) return 20
        if (list.size > 1) list.sortWith(DescendingTemperatureComparator())
        return list[0].temperature.toDouble().toInt() // 返回降序排序后列表的第一个元素，即最高温度
    }

    /**
     * 找到集合最小值
     */
    private fun getMinTemp(list: MutableList<AirQualityHourBean.ListBean>): Int {
        // getMinTemp re-sorts the list that getMaxTemp left in descending order.
        if (list.size == 0) return -20
        if (list.size > 1) list.sortWith(AscendingTemperatureComparator())
        return list[0].temperature.toDouble().toInt() // 返回升序排序后列表的第一个元素，即最低温度
    }

    // 实现 Comparator 接口，按照温度升序排序
    class AscendingTemperatureComparator<T> : Comparator<T> {
        override fun compare(item1: T, item2: T): Int {
            // Temperatures are parsed and truncated toward zero, so 0.9 and -0.5 both compare as
            // 0; any item that is not a ListBean throws ClassCastException.
            val temperature1 = (item1 as AirQualityHourBean.ListBean).temperature.toDouble().toInt()
            val temperature2 = (item2 as AirQualityHourBean.ListBean).temperature.toDouble().toInt()
            return temperature1.compareTo(temperature2)
        }
    }

    // 实现 Comparator 接口，按照温度降序排序
    class DescendingTemperatureComparator<T> : Comparator<T> {
        override fun compare(item1: T, item2: T): Int {
            val temperature1 = (item1 as AirQualityHourBean.ListBean).temperature.toDouble().toInt()
            val temperature2 = (item2 as AirQualityHourBean.ListBean).temperature.toDouble().toInt()
            // Swapping the operands reverses the order.
            return temperature2.compareTo(temperature1)
        }
    }


    fun loadRealTimeInfo(cityId: String, lon: String, lat: String) {
        launch(
            {
                val params = HashMap<String, String>()
                params["cityId"] = cityId
                params["lon"] = lon
                params["lat"] = lat
                execute { api.getCurrentWeatherDetail(params) }
            },
            { result ->
                when (result) {
                    is Result.Success -> {
                        currentDetail.value = result.data
                    }
                    else -> {}
                }

            })
    }

}
