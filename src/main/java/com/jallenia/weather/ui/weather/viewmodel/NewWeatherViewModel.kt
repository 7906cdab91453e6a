/*
 * Loads and shows a place's home-screen weather, and also claims daily-task and double-point
 * rewards and converts text to audio. initData is the entry point: it posts any cached
 * HomeWeatherTotalData for the area id at once. If there is no cache, the cache is over four hours
 * old, or refresh is set, it resolves the place through getPlaceById and fetches weather and the
 * forty-day trend together. It then caches the result and rewrites the matching stored address.
 * Reward calls update the shared PointInfoHelper and TaskCenterHelper state, and both navigation
 * methods read the last value posted to weatherLiveData.
 */
package com.jallenia.weather.ui.weather.viewmodel

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.config.PointInfoHelper
import com.jallenia.base.data.bean.FortyDayTrendBean
import com.jallenia.base.data.bean.HomeWeatherTotalData
import com.jallenia.base.data.bean.MyAddressBean
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.bean.TaskCenterData
import com.jallenia.base.data.bean.WeatherHomeBean
import com.jallenia.base.data.model.LunarDate
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.api
import com.jallenia.base.data.net.execute
import com.jallenia.base.util.CacheUtil
import com.jallenia.base.util.Utils
import com.jallenia.weather.manager.LocalPlaceManager
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CurrentDate
import unnamed.DateHelper
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.GoldReceivedEvent
import unnamed.LifeIndexUtil
import unnamed.LunarDay
import unnamed.TaskCenterHelper
import unnamed.WeatherRepository
import unnamed.WeatherTextHelper

class NewWeatherViewModel : BaseViewModel<WeatherRepository>() {
    val audioText = MutableLiveData<String>()
    var forceRefresh = false

    var currentText = ""
    val weatherLiveData = MutableLiveData<HomeWeatherTotalData>()

    /**
     * Set to false when completeDayTask starts and not set back to true anywhere in this class.
     */
    var dayTaskEnabled: Boolean = true

    var dayTask: TaskCenterData.PointDailyTask = TaskCenterData.PointDailyTask()

    fun completeDayTask(
        dayTask: TaskCenterData.PointDailyTask,
        onSuccess: (ReceiveGoldData) -> Unit = {}
    ) {
        // Cleared before the request is sent, so it stays false whether the request succeeds or
        // fails.
        dayTaskEnabled = false
        launch({
            val paramsMap = HashMap<String, String>()
            paramsMap["dailyType"] = "${dayTask.type}"
            execute {
                api.receiveDailyTaskPoint(paramsMap)
            }
        }, {
            if (it is Result.Success) {
                // The caller's callback runs before PointInfoHelper is updated below, so reading
                // the point info inside it still gives the old totals.
                onSuccess.invoke(it.data)
                EventBus.getDefault().post(GoldReceivedEvent())
                val data = it.data
                // Money and point take the server's totals, while todayPoint adds the amount just
                // received: todayPoint 30 with receivePoint 10 becomes 40.
                PointInfoHelper.pointInfo.money = data.money
                PointInfoHelper.pointInfo.point = data.point
                PointInfoHelper.pointInfo.todayPoint += data.receivePoint
                val taskCenterData = TaskCenterHelper.current()
                taskCenterData
                    ?.pointDailyTaskList
                    ?.let { pointDailyTaskList ->
                        pointDailyTaskList
                            .filter {
                                // Every cached task of type 5 gets one more completion, whatever
                                // the type of the dayTask that was claimed.
                                it.type == 5
                            }
                            .forEach {
                                it.completeNumber += 1
                            }
                        TaskCenterHelper.current()?.pointDailyTaskList = pointDailyTaskList
                    }
            }
        })
    }

    /**
     * Sends the secret as doublePointSecret; only a Result.Success reaches onSuccess, and a
     * failure calls nothing.
     */
    fun doublePoint(doublePointSecret: String, onSuccess: (ReceiveGoldData) -> Unit) {
        launch({
            val paramsMap = HashMap<String, String>()
            paramsMap["doublePointSecret"] = doublePointSecret
            execute {
                api.receiveDoublePoint(paramsMap)
            }
        }, {
            if (it is Result.Success) {
                onSuccess.invoke(it.data)
            }
        })
    }

    /**
     * Both requests run on the IO dispatcher at the same time, so the wait lasts as long as the
     * slower one. Results are combined only after both finish, and a failed part is replaced by an
     * empty bean.
     */
    private suspend fun getHomeWeatherInfoAndFortyDayTrend(itemAddressBean: MyAddressBean.ItemAddressBean) {
        EventTracker.track("weather_home_normal_user")
        val paramsMap = HashMap<String, String>()
        paramsMap["cityId"] = itemAddressBean.areaId.toString()
        paramsMap["lon"] = itemAddressBean.lon
        paramsMap["lat"] = itemAddressBean.lat

        // 并发执行两个网络请求
        val weatherDeferred = viewModelScope.async(Dispatchers.IO) {
            execute {
                api.getHomeWeatherInfo(paramsMap)
            }
        }

        val fortyDeferred = viewModelScope.async(Dispatchers.IO) {
            execute {
                api.getFortyDayTrend(paramsMap)
            }
        }

        // 启动两个请求
        weatherDeferred.start()
        fortyDeferred.start()

        // 等待两个请求完成
        val weatherResult = weatherDeferred.await()
        val fortyResult = fortyDeferred.await()

        // 所有请求完成后再处理结果
        val weatherHomeTotalData = HomeWeatherTotalData()
        weatherHomeTotalData.selectPlace = itemAddressBean

        if (weatherResult is Result.Success) {
            // 处理天气信息结果
            val weatherData = weatherResult.data
            // The daily list is copied first because maxTemperatureOf and minTemperatureOf sort
            // their argument in place, which would reorder weatherDailyList.
            val maxAndMinTemperature = arrayListOf<WeatherHomeBean.ItemDailyBean>()
            maxAndMinTemperature.addAll(weatherData.weatherDailyList)

            val tempMax = 2
            val tempMin = 2
            // Highs of 30, 33 and 31 with lows of 18, 15 and 20 give maxTemp 35 and minTemp 13.
            // Top and bottom get the same pair.
            val maxTemp = maxTemperatureOf(maxAndMinTemperature) + tempMax
            val minTemp = minTemperatureOf(maxAndMinTemperature) - tempMin

            weatherData.maxTop = maxTemp
            weatherData.minTop = minTemp
            weatherData.maxBottom = maxTemp
            weatherData.minBottom = minTemp

            weatherHomeTotalData.weatherHomeBean = weatherData
        } else {
            // 处理错误情况
            weatherHomeTotalData.weatherHomeBean = WeatherHomeBean()
        }

        // 处理40天趋势结果
        if (fortyResult is Result.Success) {
            // A trend failure does not stop caching: the weather success still writes the entry,
            // with an empty FortyDayTrendBean.
            weatherHomeTotalData.fortyDayTrendBean = fortyResult.data
        } else {
            weatherHomeTotalData.fortyDayTrendBean = FortyDayTrendBean()
        }

        // 设置公共数据
        weatherHomeTotalData.lunarDate = lunarDate
        weatherHomeTotalData.refreshTime = System.currentTimeMillis()

        // 缓存并更新UI
        if (weatherResult is Result.Success) CacheUtil.updateSharedPreferences(
            itemAddressBean.areaId.toString(),
            Gson().toJson(weatherHomeTotalData)
        )

        // Setting value directly needs the main thread, and initData calls this from
        // viewModelScope.launch, whose default dispatcher is the main one.
        weatherLiveData.value = weatherHomeTotalData
    }


    /**
     * Sorts the given list in place by descending maxTemperature and returns the first entry's
     * value. The list must hold at least one item.
     */
    fun maxTemperatureOf(maxAndMinTemperature: MutableList<WeatherHomeBean.ItemDailyBean>): Int {
        if (maxAndMinTemperature.size > 1) {
            maxAndMinTemperature.sortWith { o1, o2 ->
                (o2.maxTemperature.compareTo(o1.maxTemperature))
            }
        }
        return maxAndMinTemperature[0].maxTemperature
    }

    /**
     * The same pattern with ascending minTemperature, so index 0 holds the lowest daily minimum.
     */
    fun minTemperatureOf(maxAndMinTemperature: MutableList<WeatherHomeBean.ItemDailyBean>): Int {
        if (maxAndMinTemperature.size > 1)
            maxAndMinTemperature.sortWith { o1, o2 ->
                (o1.minTemperature.compareTo(o2.minTemperature))
            }
        return maxAndMinTemperature[0].minTemperature
    }


    /**
     * Builds the address from the first repository row and returns an empty bean when nothing
     * matches. The level, lon and lat columns are forced non-null, so a null there throws. A
     * failed skycon request leaves skycon and the two temperatures at their defaults.
     */
    suspend fun getPlaceById(id: Int): MyAddressBean.ItemAddressBean {
        val itemAddressBean = MyAddressBean.ItemAddressBean()
        val locations = mRepository.queryPlaceById(id)
        if (locations.size <= 0) return itemAddressBean

        itemAddressBean.areaId = locations[0].id
        itemAddressBean.areaName = locations[0].name
        itemAddressBean.areaLevel = locations[0].level!!.toInt()
        itemAddressBean.lon = locations[0].lon!!
        itemAddressBean.lat = locations[0].lat!!

        execute {
            val paramsMap = HashMap<String, String>()
            paramsMap["cityId"] = itemAddressBean.areaId.toString()
            paramsMap["lon"] = itemAddressBean.lon
            paramsMap["lat"] = itemAddressBean.lat
            api.todaySkycon(paramsMap)
        }.let {
            if (it is Result.Success) {
                itemAddressBean.skycon = WeatherTextHelper.getSkycon(it.data.skyconNum)
                itemAddressBean.maxTemp = it.data.maxTemperature.toInt()
                itemAddressBean.minTemp = it.data.minTemperature.toInt()
            }
        }

        return itemAddressBean
    }

    /**
     * Recomputed on each read from today's year, month and day, so every load stamps the current
     * lunar date.
     */
    val lunarDate: LunarDate
        get() {
            val syear = CurrentDate.getYear()
            val smonth = CurrentDate.getMonth()
            val sday = CurrentDate.getDay()
            return LifeIndexUtil.toLunarDate(LunarDay.fromDate(DateHelper.parseDate("$syear-$smonth-$sday")))
        }

    /**
     * Does nothing until weatherLiveData holds data with a selectPlace. The target activity is
     * named by its class string, and the same four extras as gotoWeatherDetail are passed.
     */
    fun gotoFortyWeather(activity: Activity) {
        MobclickAgent.onEvent(Utils.getApp(), "goto_forty_weather")
        val fortyWeatherHomeTotalData = weatherLiveData.value ?: return
        val place = fortyWeatherHomeTotalData.selectPlace ?: return
        val intent = Intent().setClassName(activity, "com.jallenia.weather.ui.weatherdetail.activity.FortyWeatherActivity")
        intent.putExtra("city", place.areaName)
        intent.putExtra("code", place.areaId)
        intent.putExtra("lat", place.lat)
        intent.putExtra("lon", place.lon)
        activity.startActivity(intent)
    }

    fun gotoWeatherDetail(activity: Activity) {
        val data = weatherLiveData.value ?: return
        val place = data.selectPlace ?: return
        val intent = Intent().setClassName(activity, "com.jallenia.weather.ui.weatherdetail.activity.WeatherDetailActivity")
        intent.putExtra("city", place.areaName)
        intent.putExtra("code", place.areaId)
        intent.putExtra("lat", place.lat)
        intent.putExtra("lon", place.lon)
        activity.startActivity(intent)
    }

    /**
     * Cached data is posted before any network work, so the screen fills at once even when a
     * refresh follows.
     */
    fun initData(address: MyAddressBean.ItemAddressBean, refresh: Boolean = false) {
        val cacheJson = CacheUtil.getSharedPreferences(address.areaId.toString())
        if (!TextUtils.isEmpty(cacheJson)) {
            val weatherData = Gson().fromJson(cacheJson, HomeWeatherTotalData::class.java)
            if (weatherData != null) {
                weatherLiveData.value = weatherData
            }
            // 缓存超过4小时视为过期
            if (refresh || weatherData.refreshTime + 4 * 60 * 60 * 1000 < System.currentTimeMillis()) {
                launch({
                    getPlaceById(address.areaId)
                }, { viewModelScope.launch {
                    getHomeWeatherInfoAndFortyDayTrend(it)
                    // Runs after the load so the stored address picks up the skycon and
                    // temperatures that getPlaceById filled in.
                    updateLocalPlace(it)
                } })
            }
        } else {
            launch({
                getPlaceById(address.areaId)
            }, { viewModelScope.launch {
                getHomeWeatherInfoAndFortyDayTrend(it)
                updateLocalPlace(it)
            } })
        }
    }

    fun text2audio(text: String) {
        launch({
            val paramsMap = HashMap<String, String>()
            paramsMap["text"] = text
            api.text2audio(paramsMap).data
        }, {
            // Drops the first 22 characters of the returned string before posting, so a shorter
            // string throws here.
            audioText.value = it.substring(22)
        })
    }

    /**
     * Replaces only the first stored address with the same areaId and saves the whole list as
     * JSON. When no address matches, nothing is saved and the place is not added.
     */
    private fun updateLocalPlace(itemAddressBean: MyAddressBean.ItemAddressBean) {
        val addressList = LocalPlaceManager.getAddressList()
        for (i in 0 until addressList.size) {
            if (addressList[i].areaId == itemAddressBean.areaId) {
                addressList[i] = itemAddressBean
                LocalPlaceManager.saveAddressList(Gson().toJson(addressList))
                return
            }
        }
    }

}
