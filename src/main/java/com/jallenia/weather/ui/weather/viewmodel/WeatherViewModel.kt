/*
 * Drives the weather home screen. It loads the saved addresses, matches the device location
 * against the local place database and picks the current place. It then fetches the home forecast
 * and the forty-day trend at the same time and combines them into one HomeWeatherTotalData, which
 * is published through homeWeather. The selected place, the located place and the push place are
 * stored in LocalPlaceManager, which getAddressList, selectCurrentPlace and
 * getLocalPlaceByLocation read and overwrite in order. The remaining methods each send one reward,
 * sign-in, lottery or text-to-audio request through launch with a success callback, or open
 * another screen by class name using the place from the last published homeWeather.
 */
package com.jallenia.weather.ui.weather.viewmodel

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.bean.FortyDayTrendBean
import com.jallenia.base.data.bean.HomeWeatherTotalData
import com.jallenia.base.data.bean.LotteryData
import com.jallenia.base.data.bean.MyAddressBean
import com.jallenia.base.data.bean.MyAddressBean.ItemAddressBean
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.bean.TaskCenterData
import com.jallenia.base.data.bean.WeatherHomeBean
import com.jallenia.base.data.model.LunarDate
import com.jallenia.base.data.model.Place
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.Result.Success
import com.jallenia.base.data.net.api
import com.jallenia.base.data.net.execute
import com.jallenia.base.util.UserTimeUtil
import com.jallenia.base.util.Utils
import com.jallenia.weather.manager.LocalPlaceManager
import com.umeng.analytics.MobclickAgent
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DateHelper
import unnamed.EventTracker
import unnamed.LifeIndexUtil
import unnamed.CurrentDate
import unnamed.LunarDay
import unnamed.WeatherRepository
import unnamed.WeatherTextHelper

class WeatherViewModel : BaseViewModel<WeatherRepository>() {

    var vip = false
        private set

    // 福利数据
    var welfareData = MutableLiveData<LotteryData>()
        private set

    // 首页天气数据（聚合数据类）
    val homeWeather = MutableLiveData<HomeWeatherTotalData>()

    // 文字转语音的结果
    val audioUrl = MutableLiveData<String>()

    var signState = MutableLiveData<Boolean>(false)
        private set

    var currentText = ""

    // 定位到的地点
    val locationPlace = MutableLiveData<MyAddressBean.ItemAddressBean>()
    // 地址列表
    val addressList = MutableLiveData<List<MyAddressBean.ItemAddressBean>>()

    // 每日任务
    var dayTask = TaskCenterData.PointDailyTask()
        private set
    // 每日任务是否可用
    var dayTaskAvailable = true
        private set

    /** 还不是赚钱用户（首页滑到生活指数的金币按给定任务领取） */
    fun isNewUser(): Boolean = !UserTimeUtil.isEarnUser()

    /**
     * 跳转到天气详情页面，传递城市名、代码和经纬度
     */
    fun openWeatherDetail(activity: Activity) {
        // Does nothing until getAddressList has published data with a selected place, so a tap
        // before the first load opens no screen.
        homeWeather.value?.let {
            it.selectPlace?.let {
                val intent = Intent().setClassName(activity, "com.jallenia.weather.ui.weatherdetail.activity.WeatherDetailActivity")
                intent.putExtra("city", it.areaName)
                intent.putExtra("code", it.areaId)
                intent.putExtra("lat", it.lat)
                intent.putExtra("lon", it.lon)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * 加载地址列表和定位后的天气信息
     *
     * @param lon 定位经度
     * @param lat 定位纬度
     * @param placeName 地点名称
     * @param placeId 地点 id
     */
    fun loadAddressList(
        lon: String = "",
        lat: String = "",
        placeName: String = "",
        placeId: Int = 0
    ) {
        // Runs in viewModelScope, so the whole load, including the parallel weather requests, is
        // cancelled when the ViewModel is cleared. Default empty coordinates make getAddressList
        // fall back to the saved location.
        viewModelScope.launch {
            EventTracker.track("weather_home_all_user")
            getAddressList(lon, lat, placeName, placeId)
        }
    }

    /**
     * 根据经纬度找到最接近的地点
     *
     * @param lon 经度
     * @param lat 纬度
     * @param list 地点列表
     * @return 最接近的地点
     */
    fun findNearestPlace(lon: String, lat: String, list: MutableList<Place>): Place {
        // Both inputs must parse as doubles; a non-numeric value throws here before any place is
        // examined.
        val lonValue = lon.toDouble()
        val latValue = lat.toDouble()
        list.forEach { place ->
            val placeLong = place.lon?.toDoubleOrNull()
            val placeLat = place.lat?.toDoubleOrNull()
            if (placeLong != null && placeLat != null) {
                // Squared planar distance in degrees, without a square root, since only the
                // ordering matters. Example: the located point is lon 116.0, lat 40.0 and a place
                // is at lon 116.3, lat 39.9, giving 0.01 + 0.09 = 0.1. A place whose coordinates
                // do not parse keeps whatever distance it already had.
                place.distance = (placeLat - latValue) * (placeLat - latValue) + (placeLong - lonValue) * (placeLong - lonValue)
            }
        }

        if (list.size > 1) {
            // Sorts the caller's list in place, ascending, so the nearest place moves to index 0.
            list.sortWith(compareBy { it.distance })
        }
        // Expects a non-empty list; getLocalPlaceByLocation only calls this after checking that
        // placeList is not empty.
        return list[0]
    }

    // 获取今天的农历日期
    fun getTodayLunarDate(): LunarDate {
        // 格式为：年-月-日
        val year = CurrentDate.getYear()
        val month = CurrentDate.getMonth()
        val day = CurrentDate.getDay()
        // Builds a "year-month-day" string from the current date parts, parses it, and converts
        // the resulting lunar day into the LunarDate model attached to every home payload.
        val lunar = LunarDay.fromDate(DateHelper.parseDate("$year-$month-$day"))
        return LifeIndexUtil.toLunarDate(lunar)
    }

    /**
     * 签到加倍功能，领取金币奖励
     *
     * @param doublePointSecret 加倍密钥
     * @param onSuccess 成功回调，返回奖励信息
     */
    fun receiveDoubleSignPoint(
        doublePointSecret: String,
        onSuccess: (ReceiveGoldData) -> Unit,
    ) = launch(
        block = { execute { api.receiveDoubleSignPoint(hashMapOf("doublePointSecret" to doublePointSecret)) } },
        success = { if (it is Success) onSuccess(it.data) }
    )


    /**
     * 设置推送地点
     *
     * @param item 要推送的地址
     */
    fun setPushPlace(item: MyAddressBean.ItemAddressBean) {
        val areaId = item.areaId.toString()
        val areaLevel = item.areaLevel.toString()
        val lon = item.lon
        val lat = item.lat
        var province = ""
        var city = ""
        var town = ""
        var area = ""
        // Only levels 1 to 4 fill a name slot. Any other level sends all four names empty, while
        // the id, level and coordinates are still sent.
        when (item.areaLevel) {
            1 -> province = item.areaName
            2 -> city = item.areaName
            3 -> town = item.areaName
            4 -> area = item.areaName
        }
        // The saved push place is updated only in the success callback, so a failed request leaves
        // the old id. selectCurrentPlace will then call this again on the next load.
        launch(
            block = {
                api.setChooseCity(hashMapOf(
                    "chooseCityId" to areaId,
                    "chooseCityLevel" to areaLevel,
                    "chooseProvinceName" to province,
                    "chooseCityName" to city,
                    "chooseAreaName" to town,
                    "chooseStreetName" to area,
                    "chooseLon" to lon,
                    "chooseLat" to lat
                ))
            },
            success = { LocalPlaceManager.pushPlace = item.areaId }
        )
    }

    /**
     * 将文字转为语音，结果截去前 22 个字符后存入 [audioUrl]
     *
     * @param text 要转换的文字
     */
    fun text2audio(text: String) =
        launch(
            block = { execute { api.text2audio(hashMapOf("text" to text)) } },
            success = { if (it is Success) audioUrl.value = it.data.substring(22) }
        )

    /**
     * 跳转到会员信息页面
     */
    fun openVipInfo(activity: Activity) {
        activity.startActivity(Intent().setClassName(activity, "com.jallenia.weather.ui.vip.activity.VipInfoActivity"))
    }

    /**
     * 完成每日任务，获取任务奖励
     *
     * @param dayTask 每日任务数据
     * @param onSuccess 成功回调，返回奖励信息
     */
    fun completeDayTask(
        dayTask: TaskCenterData.PointDailyTask,
        onSuccess: (ReceiveGoldData) -> Unit
    ) {
        // Cleared before the request is sent and never set back in this class, so the daily task
        // stays unavailable even if the request fails. The parameter dayTask shadows the property
        // of the same name.
        dayTaskAvailable = false

        launch(
            block = { execute { api.receiveDailyTaskPoint(hashMapOf("dailyType" to "${dayTask.type}")) } },
            success = { if (it is Success) onSuccess(it.data) }
        )
    }

    /**
     * 执行签到操作
     *
     * @param onSuccess 成功回调，返回奖励信息
     */
    fun doSign(onSuccess: (ReceiveGoldData) -> Unit = {}) {
        launch(
            block = { execute { api.doSign(HashMap()) } },
            success = { if (it is Success) onSuccess(it.data) }
        )
    }

    /**
     * 执行加倍操作
     *
     * @param doublePointSecret 加倍密钥
     * @param onSuccess 成功回调，返回奖励信息
     */
    fun doublePoint(
        doublePointSecret: String,
        onSuccess: (ReceiveGoldData) -> Unit
    ) =
        launch(
            block = { execute { api.receiveDoublePoint(hashMapOf("doublePointSecret" to doublePointSecret)) } },
            success = { if (it is Success) onSuccess(it.data) }
        )

    /**
     * 获取地址列表，并根据定位信息选择当前地点，再加载该地点的天气数据
     *
     * @param locationLong 定位经度
     * @param locationLat 定位纬度
     * @param placeName 地点名称
     * @param placeId 地点 id
     */
    suspend fun getAddressList(
        locationLong: String,
        locationLat: String,
        placeName: String,
        placeId: Int,
    ) {
        // 获取地址列表
        val list = viewModelScope.coroutineContext.let {
            // Reads the saved addresses on the IO dispatcher. The returned list is passed to
            // selectCurrentPlace, which mutates it and publishes it.
            withContext(it + Dispatchers.IO) { LocalPlaceManager.getAddressList() }
        }

        // 获取当前选中的地点
        val locationAddress = if (TextUtils.isEmpty(locationLong) && TextUtils.isEmpty(locationLat)) {
            // 如果定位信息为空，使用本地保存的定位地点
            ItemAddressBean().apply {
                // The located address is used only when both coordinates are empty. It is then
                // rebuilt from the saved id and name, without coordinates or level.
                areaId = LocalPlaceManager.locationAddress.areaId
                areaName = LocalPlaceManager.positionPlaceName
            }
        } else {
            // 根据定位信息查找地点
            viewModelScope.coroutineContext.let {
                // Performs the database lookup on IO. As a side effect, getLocalPlaceByLocation
                // updates the saved location and place name.
                withContext(it + Dispatchers.IO) {
                    getLocalPlaceByLocation(
                        locationLong,
                        locationLat,
                        placeName,
                        placeId
                    )
                }
            }
        }

        // 选择当前地点并加载天气数据
        val currentAddress = selectCurrentPlace(list, locationAddress)
        // Created before the validity check so that the abnormal path can still publish the
        // selected place together with the lunar date.
        var homeWeatherData = HomeWeatherTotalData()
        homeWeatherData.selectPlace = currentAddress
        // A place counts as invalid when it has no positive id, or when both coordinates are
        // empty. The same test is repeated in selectCurrentPlace's fallback.
        if (currentAddress.areaId <= 0 || (currentAddress.lon.isEmpty() && currentAddress.lat.isEmpty())) {
            EventTracker.track("weather_home_abnormal_user")
            // 加载定位地址信息
            getLocationPlaceFromLocal()
            // 设置农历日期
            homeWeatherData.lunarDate = getTodayLunarDate()
            // On this path the published data has no weather bean and no trend bean. Observers
            // receive only the place and the lunar date.
            homeWeather.value = homeWeatherData
            return
        }
        EventTracker.track("weather_home_normal_user")
        // The same id and coordinates map is shared by both parallel requests.
        val requestMap = hashMapOf<String, String>()
        requestMap["cityId"] = currentAddress.areaId.toString()
        requestMap["lon"] = currentAddress.lon
        requestMap["lat"] = currentAddress.lat

        // 并行获取天气数据和趋势数据
        val homeWeatherResultDef = viewModelScope.async(Dispatchers.IO) {
            execute { api.getHomeWeatherInfo(requestMap) }
        }
        val fortyDayTrendResultDef = viewModelScope.async(Dispatchers.IO) {
            execute { api.getFortyDayTrend(requestMap) }
        }
        homeWeatherResultDef.start()
        fortyDayTrendResultDef.start()
        val homeWeatherResult = homeWeatherResultDef.await()
        val fortyDayTrendResult = fortyDayTrendResultDef.await()
        if (homeWeatherResult is Success) {
            val weatherHomeBean = homeWeatherResult.data
            val weatherList = arrayListOf<WeatherHomeBean.ItemDailyBean>()
            // Copies the daily entries into a separate list, because the min and max helpers sort
            // their argument. This keeps weatherDailyList in its original day order for display.
            weatherList.addAll(weatherHomeBean.weatherDailyList)
            // Pads the chart range by 2 degrees on each side. For a week whose highest maximum is
            // 30 and lowest minimum is 18, the range becomes 32 to 16. Both helpers read index 0,
            // so they require at least one daily entry.
            val maxTemperature = findMaxTemperature(weatherList) + 2
            val minTemperature = findMinTemperature(weatherList) - 2
            weatherHomeBean.maxTop = maxTemperature
            weatherHomeBean.minTop = minTemperature
            weatherHomeBean.maxBottom = maxTemperature
            weatherHomeBean.minBottom = minTemperature
            homeWeatherData.weatherHomeBean = weatherHomeBean
        }else {
            // On failure, empty beans are stored instead of null so that observers can always read
            // both fields.
            homeWeatherData.weatherHomeBean = WeatherHomeBean()
        }

        if (fortyDayTrendResult is Success) {
            homeWeatherData.fortyDayTrendBean = fortyDayTrendResult.data
        }else {
            homeWeatherData.fortyDayTrendBean = FortyDayTrendBean()
        }

        // 更新首页天气数据
        homeWeatherData.lunarDate = getTodayLunarDate()
        homeWeather.value = homeWeatherData
    }

    /**
     * 根据经纬度查找地址信息
     *
     * @param long 输入经度，返回最接近的地点的经度
     * @param lat 输入纬度，返回最接近的地点的纬度
     * @param name 地点名称
     * @param placeId 地点 id
     * @return 最接近的地点信息
     */
    private suspend fun getLocalPlaceByLocation(
        long: String,
        lat: String,
        name: String,
        placeId: Int,
    ): ItemAddressBean {
        // 通过经纬度查找附近的地点列表
        val placeList =
            mRepository.getPlacesByLocation(long.toDouble(), lat.toDouble(), 0.1)
        // Returned unchanged by neither branch: each branch fills it before returning.
        val bean = ItemAddressBean()

        // 如果地点列表为空，使用提供的地点信息
        if (placeList.isEmpty()) {
            // If no place is found near the coordinates, the caller's own id, coordinates and name
            // are used as they are. Unlike the branch that finds a place, this branch also makes
            // placeId the selected place.
            bean.areaId = placeId
            bean.lon = long
            bean.lat = lat
            bean.areaName = name
            LocalPlaceManager.positionPlaceName = name
            LocalPlaceManager.locationAddress = bean
            LocalPlaceManager.selectPlace = placeId
            return bean
        }

        // 在地点列表中根据经纬度找到最接近的地点
        val place = findNearestPlace(long,lat, placeList)

        // 获取地点的父级地点信息
        val parentId = place.parentId?.toInt() ?: 0
        val parentPlaceList = mRepository.queryPlaceById(parentId)

        // 设置父级地点名称
        if (parentPlaceList.size > 0) {
            place.parentName = parentPlaceList[0].name
        }

        // 设置地点名称
        if (!TextUtils.isEmpty(name)) {
            // A non-empty name from the caller replaces the database name. An empty name keeps the
            // name of the nearest place.
            place.name = name
        }

        // 设置返回的地点信息
        bean.areaId = place.id
        bean.areaName = place.name
        // Assumes every place stored in the database has a level and coordinates; a null in any of
        // them throws here.
        bean.areaLevel = place.level!!.toInt()
        bean.lon = place.lon!!
        bean.lat = place.lat!!
        bean.parentName = place.parentName ?: ""

        // 保存定位地点名称
        LocalPlaceManager.positionPlaceName = bean.areaName
        // Saves the located address so that a later load with empty coordinates can reuse its id.
        LocalPlaceManager.locationAddress = bean
        return bean
    }

    /**
     * 根据本地保存的定位地址获取地点信息
     */
    fun getLocationPlaceFromLocal() =
        launch(
            block = {
                getPlaceById(LocalPlaceManager.locationAddress.areaId)
            },
            success = {
                LocalPlaceManager.locationAddress = it
                LocalPlaceManager.selectPlace = it.areaId
                locationPlace.value = it
            }
        )

    /**
     * 获取列表中的最高气温（会对列表排序）
     * */
    fun findMaxTemperature(weatherDailyList: MutableList<WeatherHomeBean.ItemDailyBean>): Int {
        if (weatherDailyList.size > 1) {
            // Sorts descending by maximum, so index 0 holds the highest maximum. A single-element
            // list is returned as it is.
            weatherDailyList.sortWith(compareByDescending { it.maxTemperature })
        }
        return weatherDailyList[0].maxTemperature
    }

    /**
     * 获取列表中的最低气温（会对列表排序）
     * */
    fun findMinTemperature(weatherDailyList: MutableList<WeatherHomeBean.ItemDailyBean>): Int {
        if (weatherDailyList.size > 1) {
            // Sorts ascending by minimum, so index 0 holds the lowest minimum. Calling this after
            // findMaxTemperature reorders the same list again.
            weatherDailyList.sortWith(compareBy { it.minTemperature })
        }
        return weatherDailyList[0].minTemperature
    }

    /**
     * 根据地址 id 获取地址信息: 包括数据库查询数据和接口请求天气数据
     *
     * 根据地址 id 获取地址信息。
     *
     * @param id 地址 id。
     */
    suspend fun getPlaceById(id: Int): ItemAddressBean {
        // 创建一个新的 ItemAddressBean 对象来存储查询结果
        val bean = ItemAddressBean()

        // 调用 mRepository 的 getPlaceList 方法获取地址列表
        val places = mRepository.queryPlaceById(id)

        // 如果查询结果为空，直接返回初始化的 bean
        if (places.size <= 0) return bean

        // 从查询结果中获取地址信息并设置到 bean 中
        bean.areaId = places[0].id
        // The name is taken from the saved located place name, not from the database row, so this
        // is used for the located address only.
        bean.areaName = LocalPlaceManager.positionPlaceName
        bean.areaLevel = places[0].level!!.toInt()
        bean.lon = places[0].lon!!
        bean.lat = places[0].lat!!

        // 调用 execute 方法获取天气数据
        val weather = execute { api.todaySkycon(hashMapOf("cityId" to bean.areaId.toString(), "lon" to bean.lon, "lat" to bean.lat)) }

        // 如果天气数据获取成功，更新 bean 中的天气信息
        if (weather is Result.Success){
            bean.skycon = WeatherTextHelper.getSkycon(weather.data.skyconNum)
            bean.maxTemp = weather.data.maxTemperature.toInt()
            bean.minTemp = weather.data.minTemperature.toInt()
        }

        // 返回更新后的 bean
        return bean
    }

    /**
     * 选择当前地点，如果选中的地点无效，则选择列表中第一个有效的地点
     *
     * @param list 地址列表
     * @param selectLocationAddress 定位得到的地点
     * @return 选择后的当前地点
     */
    fun selectCurrentPlace(
        list: MutableList<ItemAddressBean>,
        selectLocationAddress: ItemAddressBean
    ): ItemAddressBean {
        // 如果定位地点有效，将其添加到列表首位
        if (selectLocationAddress.areaId > 0) {
            // Mutates the caller's list: the located place, when its id is positive, becomes entry
            // 0 ahead of the saved addresses.
            list.add(0, selectLocationAddress)
        }
        if (list.isEmpty()) {
            // An empty list is still published so that the address UI clears. The default bean
            // returned here fails getAddressList's validity check.
            addressList.value = list
            return ItemAddressBean()
        }

        // 获取当前选中的地点 ID
        var currentPlaceId = LocalPlaceManager.selectPlace
        // Zero, or a saved id no longer in the list, means no selection, so the first entry is
        // adopted and persisted.
        if (currentPlaceId == 0 || list.none { it.areaId == currentPlaceId }) {
            currentPlaceId = list[0].areaId
            LocalPlaceManager.selectPlace = currentPlaceId
        }

        // 遍历列表，标记当前选中的地点
        var selectPosition = 0
        // Marks exactly the entries whose id matches the resolved selection. selectPosition ends
        // at the last match.
        for (i in 0..list.size - 1) {
            list[i].isSelect = list[i].areaId == currentPlaceId
            if (list[i].areaId == currentPlaceId) selectPosition = i
        }

        // 检查推送地点是否在列表中，如果不在则使用列表首位的地点
        val pushPlace = LocalPlaceManager.pushPlace
        // A push place of 0, or one that is no longer in the list, is reset to the first entry.
        // This is often the located place.
        if (pushPlace == 0) {
            setPushPlace(list[0])
        } else {
            var isHasPush = false
            list.forEach { bean ->
                if (bean.areaId == pushPlace) {
                    isHasPush = true
                }
            }
            if (!isHasPush) {
                setPushPlace(list[0])
            }
        }

        // 如果选择的地点无效，则改用列表中第一个有效的地点
        var selectBean = list[selectPosition]
        // If the selected entry has no usable id or coordinates, the first entry with a positive
        // id and at least one coordinate takes over. Example: for the list [A(id 5, no coords),
        // B(id 7, coords)] with 5 selected, B is marked selected and 7 is saved. If no entry
        // qualifies, the invalid entry is returned unmarked.
        if (selectBean.areaId <= 0 || (selectBean.lon.isEmpty() && selectBean.lat.isEmpty())) {
            var tempById = 0
            selectBean.isSelect = false
            list.forEach { bean ->
                if (bean.areaId > 0 && (bean.lon.isNotEmpty() || bean.lat.isNotEmpty()) && tempById == 0) {
                    bean.isSelect = true
                    tempById = bean.areaId
                    LocalPlaceManager.selectPlace = tempById
                    selectBean = bean
                }
            }
        }

        // Published after all the isSelect flags are final, so observers never see a half-updated
        // selection.
        addressList.value = list
        return selectBean
    }

    /**
     * 获取福利数据
     */
    fun getWelfareData() =
        launch(
            block = { execute { api.ongoingLotteryList(HashMap()) } },
            success = {
                if (it is Success){
                    // Failed results are ignored, and welfareData keeps its previous value.
                    welfareData.value = it.data
                }
            }
        )

    /**
     * 跳转到添加城市页面
     *
     * @param keepCurrent 为 false 时关闭当前页面
     */
    fun openAddCity(activity: Activity, keepCurrent: Boolean = false) {
        val intent = Intent().setClassName(activity, "com.jallenia.weather.ui.city.activity.AddCityActivity")
        // Always opens in its located-city mode with an empty list and a blank position bean. No
        // current addresses are passed along.
        intent.putExtra("city", "定位")
        intent.putExtra("listBean", ArrayList<ItemAddressBean>())
        intent.putExtra("positionBean", ItemAddressBean())
        activity.startActivity(intent)
        if (!keepCurrent) {
            // By default the home activity is finished, so the add-city screen replaces it.
            activity.finish()
        }
    }

    /**
     * 跳转到 40 天天气页面，传递城市名、代码和经纬度
     */
    fun openFortyWeather(activity: Activity) {
        // The analytics event is recorded even when no place is loaded and no screen opens.
        MobclickAgent.onEvent(Utils.getApp(), "goto_forty_weather")
        homeWeather.value?.let {
            it.selectPlace?.let {
                val intent = Intent().setClassName(activity, "com.jallenia.weather.ui.weatherdetail.activity.FortyWeatherActivity")
                intent.putExtra("city", it.areaName)
                intent.putExtra("code", it.areaId)
                intent.putExtra("lat", it.lat)
                intent.putExtra("lon", it.lon)
                activity.startActivity(intent)
            }
        }
    }
}
