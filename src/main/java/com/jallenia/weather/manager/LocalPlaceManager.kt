/*
 * Keeps saved places and location state in the shared-preferences cache, and starts location
 * updates through one lazily created AmapManager. The saved-city list is one JSON array under
 * address_list. saveAddress and deleteAddress each read, decode, change and rewrite the whole
 * array, while getAddressList only decodes it. The current location is a JSON object under
 * location_address, and the other values sit under their own keys. Each property and its matching
 * function use the same key, so either form reads what the other wrote.
 */
package com.jallenia.weather.manager

import android.content.Context
import android.text.TextUtils
import com.amap.api.location.AMapLocationListener
import com.jallenia.base.data.bean.MyAddressBean
import com.jallenia.base.data.bean.WeatherHomeBean
import com.jallenia.base.data.model.LunarDate
import com.jallenia.base.util.CacheUtil
import com.google.gson.Gson
import unnamed.AmapManager

object LocalPlaceManager {
    /**
     * These three fields live only in memory on this singleton, so every caller shares them, and
     * nothing in this object saves or loads them.
     */
    var realTimeBean: WeatherHomeBean.RealTimeBean = WeatherHomeBean.RealTimeBean()
    var addressBean= MyAddressBean.ItemAddressBean()//地址
    var lunarDate = LunarDate()

    /** 本对象（部分调用方写作 LocalPlaceManager.instance） */
    val instance: LocalPlaceManager get() = this

    /** 以下四个属性即下面同名的读、存函数（部分调用方写作属性） */
    var locationAddress: MyAddressBean.ItemAddressBean
        /**
         * The JvmName is needed because the default getter would compile to getLocationAddress(),
         * the same JVM signature as the function below. pushPlace and selectPlace are renamed for
         * the same reason, since their setters would clash with setPushPlace and setSelectPlace.
         */
        @JvmName("locationAddressValue") get() = getLocationAddress()
        @JvmName("locationAddressValue") set(value) = saveLocationAddress(value)
    var positionPlaceName: String
        @JvmName("positionPlaceNameValue") get() = getPositionPlaceName()
        set(value) = savePositionPlaceName(value)
    var pushPlace: Int
        @JvmName("pushPlaceValue") get() = getPushPlace()
        @JvmName("pushPlaceValue") set(value) = setPushPlace(value)
    var selectPlace: Int
        @JvmName("selectPlaceValue") get() = getSelectPlace()
        @JvmName("selectPlaceValue") set(value) = setSelectPlace(value)
    @get:JvmName("lazyAmapManager")
    private val amapManager by lazy {
        //高德地图定位
        AmapManager()
    }


    /**
     * Appends without checking areaId, so saving an area that is already in the list stores a
     * second entry.
     */
    fun saveAddress(requestAddressBean: MyAddressBean.RequestAddressBean) {
        val addressListStr = CacheUtil.getSharedPreferences("address_list")

        val itemAddressBean = MyAddressBean.ItemAddressBean()
        itemAddressBean.areaId = requestAddressBean.areaId
        itemAddressBean.lat = requestAddressBean.lat.toString()
        itemAddressBean.lon = requestAddressBean.lon.toString()
        itemAddressBean.areaName = requestAddressBean.areaName.toString()

        if (!TextUtils.isEmpty(addressListStr)){
            val addressList = Gson().fromJson(addressListStr, Array<MyAddressBean.ItemAddressBean>::class.java)
                .toMutableList()
            addressList.add(itemAddressBean)

            CacheUtil.updateSharedPreferences("address_list", Gson().toJson(addressList))
        }else{
           val addressList = mutableListOf<MyAddressBean.ItemAddressBean>()
            addressList.add(itemAddressBean)

            CacheUtil.updateSharedPreferences("address_list", Gson().toJson(addressList))
        }
    }

    fun deleteAddress(areaId: Int) {
        val addressListStr = CacheUtil.getSharedPreferences("address_list")
        if (!TextUtils.isEmpty(addressListStr)){
            val addressList = Gson().fromJson(addressListStr, Array<MyAddressBean.ItemAddressBean>::class.java)
                .toMutableList()
            // The break matters, because removing from the list while its iterator runs would
            // throw ConcurrentModificationException on the next step. Only the first match goes:
            // ids [3, 7, 7] with areaId 7 become [3, 7]. With no match, the same list is written
            // back.
            for (itemAddressBean in addressList) {
                if (areaId == itemAddressBean.areaId) {
                    addressList.remove(itemAddressBean)
                    break
                }
            }
            CacheUtil.updateSharedPreferences("address_list", Gson().toJson(addressList))
        }
    }

    /**
     * Decodes a new list on every call, so changes to it are not stored until they are passed back
     * as JSON to saveAddressList.
     */
    fun getAddressList(): MutableList<MyAddressBean.ItemAddressBean> {
        val addressListStr = CacheUtil.getSharedPreferences("address_list")
        return if (addressListStr.isNullOrEmpty()) {
            mutableListOf()
        } else {
            val list = Gson().fromJson(addressListStr, Array<MyAddressBean.ItemAddressBean>::class.java)
                .toMutableList()
            return list
        }
    }

    fun getAmapManager(): AmapManager {
        return amapManager
    }

    //当前定位的位置
    fun getLocationAddress():MyAddressBean.ItemAddressBean {
        val locationAddressStr = CacheUtil.getSharedPreferences("location_address")
        // A missing or empty value, including the empty string that saveLocationAddress writes for
        // null, yields a fresh default bean instead of null.
        return if (locationAddressStr.isNullOrEmpty()) {
            MyAddressBean.ItemAddressBean()
        } else {
            val itemAddressBean = Gson().fromJson(locationAddressStr, MyAddressBean.ItemAddressBean::class.java)
            itemAddressBean
        }
    }

    //定位地址
    fun getPositionPlaceName():String {
        return CacheUtil.getSharedPreferences("position_place_name")?:""
    }

    //Push地址
    fun getPushPlace():Int {
        return CacheUtil.getSharedPreferencesInt("push_place")
    }

    //当前选中的地址
    fun getSelectPlace():Int {
        return CacheUtil.getSharedPreferencesInt("select_place")
    }

    /**
     * Overwrites the whole list, so the string must be a JSON array of ItemAddressBean, or the
     * Gson parsing in getAddressList, saveAddress and deleteAddress will throw.
     */
    fun saveAddressList(addressListStr: String) {
        CacheUtil.updateSharedPreferences("address_list", addressListStr)
    }

    fun setDelPlace(isDel:Boolean) {
        CacheUtil.updateSharedPreferencesBoolean("del_place", isDel)
    }

    //保存当前位置地址
    fun saveLocationAddress(itemAddressBean:MyAddressBean.ItemAddressBean?) {
        if (itemAddressBean == null) {
            CacheUtil.updateSharedPreferences("location_address", "")
        } else {
            CacheUtil.updateSharedPreferences("location_address", Gson().toJson(itemAddressBean))
        }
    }

    //保存定位地址
    fun savePositionPlaceName(positionPlaceName:String) {
        CacheUtil.updateSharedPreferences("position_place_name", positionPlaceName)
    }

    //保存Push地址
    fun setPushPlace(placeId: Int) {
        CacheUtil.updateSharedPreferencesInt("push_place", placeId)
    }

    //保存当前选中的位置
    fun setSelectPlace(placeId: Int) {
        CacheUtil.updateSharedPreferencesInt("select_place", placeId)
    }

    //开启定位
   fun startLocation(appContext: Context, locationListener: AMapLocationListener) {
       getAmapManager().initLocationClient(appContext)
       getAmapManager().setLocationListener(locationListener)
       getAmapManager().startLocation()
   }

}
