/*
 * Keeps the ordered list of places shown on the weather home screen, with the device's located
 * place normally at index 0 followed by the user's saved addresses, and builds one weather
 * fragment per entry. initAddresses fills the list from the local cache; when nothing is cached,
 * it resolves a position and fetches the remote address list. Location updates replace the
 * previous located entry with a freshly resolved one and report through a LiveData that goes
 * false, then true. Resolving a place queries the repository by coordinates, picks the nearest
 * match and writes it back to LocalPlaceManager. Sign-in and point calls run through the base
 * class launch and update stored values on success.
 */
package com.jallenia.weather.ui.weather.viewmodel

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.config.PointInfoHelper
import com.jallenia.base.data.bean.MyAddressBean
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.model.Place
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.api
import com.jallenia.base.data.net.execute
import com.jallenia.base.util.MMKVUtil
import com.jallenia.weather.manager.LocalPlaceManager
import com.jallenia.weather.ui.weather.fragment.NewWeatherFragment
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.EventTracker
import unnamed.HomeRepository
import unnamed.WeatherTextHelper

class HomeContainerViewModel : BaseViewModel<HomeRepository>() {

    /**
     * It is a var because initAddresses replaces it with the cached list instead of filling it, so
     * any reference taken earlier stops tracking later changes.
     */
    var addressList = mutableListOf<MyAddressBean.ItemAddressBean>()

    /**
     * Set to false when initAddresses starts, and true once the list has been taken from the cache
     * or fetched, even if the fetch returned nothing.
     */
    val addressLoaded = MutableLiveData<Boolean>()
    /**
     * buildFragments rebuilds this list in addressList order, so fragments[i] matches
     * addressList[i] only until addressList changes again.
     */
    val fragments = mutableListOf<Fragment>()

    val amapLocationState = MutableLiveData<Boolean>()

    val locationLoading = MutableLiveData<Boolean>()

    private val gson by lazy { Gson() }

    fun requestLocation(lon: String, lat: String, placeName: String, placeId: Int = 0) {
            // Set synchronously before the coroutine starts, so observers always see false before
            // the true posted at the end.
            locationLoading.value = false
            // Read before resolving, because getLocalPlaceByLocation overwrites the saved
            // location; reading it afterwards would return the new place and miss the old entry.
            val oldPlace = LocalPlaceManager.getLocationAddress()
            viewModelScope.launch {
                val newLocationPlace = getLocalPlaceByLocation(lon, lat, placeName, placeId)//获取新的定位信息
                // The loop breaks right after the removal; continuing to iterate a list modified
                // during a for loop would throw ConcurrentModificationException. Only the first
                // entry with the old areaId is removed.
                for (place in addressList)
                    if (place.areaId == oldPlace.areaId) {//删除原先的定位信息
                        addressList.remove(place)
                        break
                    }
                // The new entry goes to the front even when no old entry was found.
                addressList.add(0, newLocationPlace)//添加新的定位信息
                locationLoading.value = true
            }

    }


    /**
     * Matches by equals, so only entries equal to an item in the list are removed, one occurrence
     * per item; unknown items are ignored.
     */
    fun removeAddresses(list: List<MyAddressBean.ItemAddressBean>) {
        if (list.isEmpty()) {
            return
        }
        list.forEach {
            if (addressList.contains(it)) {
                addressList.remove(it)
            }
        }
    }

    /**
     * 高德定位参数
     * @param lon     经度
     * @param lat     纬度
     * @param placeName placeName
     */
    fun addAmapLocation(lon: String, lat: String, placeName: String) {
        amapLocationState.value = false
        viewModelScope.launch {
            val oldPlace = LocalPlaceManager.getLocationAddress()
            val data = getLocalPlaceByLocation(lon, lat, placeName)
            // As in requestLocation, the old located entry is looked up before the new place is
            // saved. It is removed by index, and the loop then stops at once.
            for ((index, bean) in addressList.withIndex()) {
                if (oldPlace.areaId == bean.areaId) {
                    addressList.removeAt(index)
                    break
                }
            }
            addressList.add(0, data)
            amapLocationState.value = true
        }
    }

    //当没有定位信息的时候，添加定位并获取网络地址列表
    fun addLocationWhenNoAddress(lon: String, lat: String, placeName: String, placeId: Int = 0) {
        // Appends rather than inserting at 0, and does not check for an existing entry. The
        // located entry ends up first only if addressList was empty.
        viewModelScope.launch {
            val data = getLocation(lon, lat, placeName, placeId)//获取新的定位信息
            addressList.add(data)//添加定位信息
            // A failed request yields an empty list, so addressLoaded still becomes true. Unlike
            // getAddressList, the remote list is not written to the cache here.
            val remoteAddressList = withContext(viewModelScope.coroutineContext + Dispatchers.IO) {
                val params = HashMap<String, String>()
                val result = execute { api.getMyAddressList(params) }//获取网络地址列表
                (result as? Result.Success)?.data?.list ?: ArrayList()
            }
            addressList.addAll(remoteAddressList)
            addressLoaded.value = true
        }
    }

    /**
     * Returns the same mutable list held in fragments, not a copy, so a later call changes what
     * earlier callers hold.
     */
    fun buildFragments(): List<Fragment> {
        fragments.clear()
        addressList.forEach { bean ->
            val fragment = NewWeatherFragment.newInstance(bean)
            fragments.add(fragment)
        }
        return fragments
    }

    fun doSign(onSuccess: (ReceiveGoldData) -> Unit = {}) {
        launch(
            block = {
                    execute { api.doSign(HashMap()) }
            },
            success = {
                (it as? Result.Success)?.let {
                    onSuccess(it.data)
                    // The secret is stored after the callback runs and only for a Success result;
                    // other results are ignored silently.
                    MMKVUtil.save("double_point_secret", it.data.doublePointSecret)
                }
            },
        )
    }

    fun doublePoint(doublePointSecret: String, onSuccess: (ReceiveGoldData) -> Unit) {
        launch(
            block = {
                    val params = HashMap<String, String>()
                    params["doublePointSecret"] = doublePointSecret
                    execute { api.receiveDoublePoint(params) }
            },
            success = {
                (it as? Result.Success)?.let { onSuccess(it.data) }
            },
        )
    }


    /**
     * Sends the secret under the key doublePointSecret, like doublePoint, but to a different
     * endpoint.
     */
    fun receiveDoubleSignPoint(doublePointSecret: String, onSuccess: (ReceiveGoldData) -> Unit) {
        launch(
            block = {
                    val params = HashMap<String, String>()
                    params["doublePointSecret"] = doublePointSecret
                    execute { api.receiveDoubleSignPoint(params) }
            },
            success = {
                //在领取完双倍签到时间就存进MMKV
                MMKVUtil.save("last_sign_in_time", System.currentTimeMillis())
                (it as? Result.Success)?.let {
                    onSuccess(it.data)
                    // Money and point are overwritten with the server values, while todayPoint is
                    // increased by receivePoint.
                    PointInfoHelper.pointInfo.money = it.data.money
                    PointInfoHelper.pointInfo.point = it.data.point
                    PointInfoHelper.pointInfo.todayPoint += it.data.receivePoint
                }
            },
        )
    }

    /**
     * 获取定位地址
     */
    private suspend fun getAddressList(lon: String,lat: String,placeName: String,placeId: Int) {
        //先获取定位
        val positionPlace = getLocation(lon, lat, placeName, placeId)
        // Adds the located place only when no entry already has the saved location's areaId, so
        // repeated loads do not duplicate it.
        if (addressList.none { it.areaId == LocalPlaceManager.getLocationAddress().areaId }) addressList.add(positionPlace)
        //再去获取我的地址列表
        val remoteAddressList = withContext(viewModelScope.coroutineContext + Dispatchers.IO) {
            val params = HashMap<String, String>()
            val result = execute { api.getMyAddressList(params) }
            (result as? Result.Success)?.data?.list ?: ArrayList()
        }
        addressList.addAll(remoteAddressList)
        addressLoaded.value = true
        // Only the remote list is cached; initAddresses reads the located place separately and
        // puts it back at index 0.
        LocalPlaceManager.saveAddressList(gson.toJson(remoteAddressList))
    }

    var currentIndex = 0

    fun getCurrentFragment(): Fragment? {
        // Returns null when currentIndex is past the end, for example index 3 with three
        // fragments, or any index while the list is empty.
        return if (currentIndex <= fragments.size - 1) {
            fragments[currentIndex]
        } else {
            null
        }
    }


    /**
     * 通过经纬度获取地区
     * @param lon     经度
     * @param lat     纬度
     * @param placeName placeName
     */
    private suspend fun getLocalPlaceByLocation(
        lon: String,
        lat: String,
        placeName: String,
        placeId: Int = 0
    ): MyAddressBean.ItemAddressBean {
        val places = mRepository.getPlacesByLocation(lon.toDouble(), lat.toDouble(), 0.1)

        val localPlace = MyAddressBean.ItemAddressBean()

        // With the default placeId of 0, the saved areaId is 0. getLocation treats that as "no
        // cached location" and resolves again on its next call.
        if (places.isEmpty()) {//没有定位的时候只有传入的经纬度和地址
            localPlace.areaId = placeId
            localPlace.lon = lon
            localPlace.lat = lat
            localPlace.areaName = placeName
            LocalPlaceManager.savePositionPlaceName(placeName)
            LocalPlaceManager.saveLocationAddress(localPlace)
            LocalPlaceManager.setSelectPlace(placeId)
            return localPlace
        }
        val place = findNearestPlace(lon, lat, places)

        // A null parentId falls back to 0 for the parent name lookup; if that lookup finds
        // nothing, parentName stays as it was.
        val parentId = place.parentId?.toInt() ?: 0
        val placesById = mRepository.getPlacesById(parentId)

        if (placesById.size > 0)// 从上级地区id查到对应地区的名字
            place.parentName = placesById[0].name

        // A non-empty caller-supplied name replaces the repository's name for the nearest place.
        if (!TextUtils.isEmpty(placeName))
            place.name = placeName

        //将定位到的信息保存起来
        localPlace.areaId = place.id
        localPlace.areaName = place.name
        // level, lon and lat are asserted non-null with !!, so a place missing any of them throws
        // here.
        localPlace.areaLevel = place.level!!.toInt()
        localPlace.lon = place.lon!!
        localPlace.lat = place.lat!!
        localPlace.parentName = place.parentName ?: ""


        // Unlike the empty-result branch, this path does not call setSelectPlace.
        LocalPlaceManager.savePositionPlaceName(localPlace.areaName)
        LocalPlaceManager.saveLocationAddress(localPlace)
        return localPlace
    }


    /**
     * 获取定位的信息，如果没有缓存，则根据参数获取
     */
    private suspend fun getLocation(
        lon: String,
        lat: String,
        placeName: String,
        placeId: Int
    ): MyAddressBean.ItemAddressBean {
        // An areaId of 0 means no location has been saved yet; otherwise the saved address is
        // returned without any lookup.
        return if (LocalPlaceManager.getLocationAddress().areaId != 0)
            LocalPlaceManager.getLocationAddress()
        else
            withContext(viewModelScope.coroutineContext + Dispatchers.IO) {
                getLocalPlaceByLocation(lon, lat,placeName,placeId)
            }
    }

    /**
     * 通过地区id获取地区
     */
    private suspend fun getPlaceById(
        id: Int
    ): MyAddressBean.ItemAddressBean {

        // If the repository has no place with this id, an empty bean is returned and no weather
        // request is made.
        val localPlace = MyAddressBean.ItemAddressBean()
        val places = mRepository.getPlacesById(id)
        if (places.size <= 0)
            return localPlace

        //将定位到的信息保存起来
        localPlace.areaId = places[0].id
        // The name comes from the saved position name, not from the repository row.
        localPlace.areaName = LocalPlaceManager.getPositionPlaceName()
        localPlace.areaLevel = places[0].level!!.toInt()
        localPlace.lon = places[0].lon!!
        localPlace.lat = places[0].lat!!

        val result = execute {
            val params = HashMap<String, String>()
            params["cityId"] = localPlace.areaId.toString()
            params["lon"] = localPlace.lon
            params["lat"] = localPlace.lat
            api.todaySkycon(params)
        }
        (result as? Result.Success)?.let {
            localPlace.skycon = WeatherTextHelper.getSkycon(it.data.skyconNum)
            localPlace.maxTemp = it.data.maxTemperature.toInt()
            localPlace.minTemp = it.data.minTemperature.toInt()
        }
        return localPlace
    }

    fun openAddCity(activity: Activity, keepCurrent: Boolean) {
        // The activity is opened by class name, with a fixed city label, an empty address list and
        // an empty position bean as extras.
        val intent = Intent().setClassName(activity, "com.jallenia.weather.ui.city.activity.AddCityActivity")
        intent.putExtra("city", "定位")
        intent.putExtra("listBean", ArrayList<MyAddressBean.ItemAddressBean>())
        intent.putExtra("positionBean", MyAddressBean.ItemAddressBean())
        activity.startActivity(intent)
        // The calling activity is finished unless keepCurrent is true.
        if (!keepCurrent) {
            activity.finish()
        }
    }

    fun openVipPage(activity: Activity){
        activity.startActivity(Intent().setClassName(activity, "com.jallenia.weather.ui.vip.activity.VipInfoActivity"))
    }

    fun initAddresses() {
        // The cached location is put at index 0 of the cached list only when its areaId is
        // non-zero.
        addressLoaded.value = false
        val addressListCache = LocalPlaceManager.getAddressList()
        val positionCache = LocalPlaceManager.getLocationAddress()
        if (positionCache.areaId != 0)
            addressListCache.add(0, positionCache)
        if (addressListCache.isNotEmpty()) {
            viewModelScope.launch {
                // The assignment runs in a coroutine, so addressList is replaced only after
                // initAddresses has returned.
                addressList = addressListCache
                addressLoaded.value = true
            }
        }else {
                //没有定位信息
            loadAddressList("116.405285","39.904989","北京市",110100)
        }
    }

    /**
     * The tracking event fires on every call, before the list is loaded.
     */
    fun loadAddressList(lon: String,lat: String,placeName: String,placeId: Int){
        viewModelScope.launch {
            EventTracker.track("weather_home_all_user")
            getAddressList(lon,lat,placeName,placeId)
        }
    }


    /**
     * 获取距离自己最近的地点
     * @param lon    自己的经度
     * @param lat    自己的纬度
     * @param list 从网络返回的列表中的数据
     * @return Place 最近的地点
     */
    fun findNearestPlace(lon: String, lat: String, list: MutableList<Place>): Place {
        // The distance is the squared difference in degrees, which is enough to rank places. For
        // example, a latitude gap of 0.03 and a longitude gap of 0.04 give 0.0009 + 0.0016 =
        // 0.0025.
        val lonValue = lon.toDouble()
        val latValue = lat.toDouble()
        for (place in list) {
            val placeLon = place.lon?.toDoubleOrNull()
            val placeLat = place.lat?.toDoubleOrNull()
            // Places whose coordinates are missing or do not parse keep their previous distance
            // value.
            if (placeLon != null && placeLat != null)
                place.distance =
                    (placeLat - latValue) * (placeLat - latValue) + (placeLon - lonValue) * (placeLon - lonValue)
            //取出最小差值
        }
        if (list.size > 1) {
            // Sorts the caller's list in place, nearest first. An empty list makes list[0] throw,
            // which is why the caller checks isEmpty first.
            list.sortWith(Comparator { o1, o2 -> o1.distance.compareTo(o2.distance) })
        }
        return list[0]
    }

}
