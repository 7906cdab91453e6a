/*
 * Main-screen view model that sends four network requests through the base class's launch. Each
 * request builds a string parameter map, runs the API call inside execute, and acts only on
 * Result.Success; any other result is ignored. Two results are posted to LiveData that callers
 * read through getters, one is stored in LoginManager, and one marks the device id as upgraded.
 */
package com.jallenia.weather.ui.main

import androidx.lifecycle.MutableLiveData
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi
import com.jallenia.base.manager.LoginManager
import unnamed.ChannelHelper
import unnamed.DeviceIdManager

class MainViewModel : BaseViewModel<BaseRepository<*>>() {

    /**
     * Set only when receiveDoublePoint succeeds, and redPacketPointData only when
     * receiveRedPacketPoint succeeds; postValue lets the success branch update them off the main
     * thread.
     */
    private val doublePointData = MutableLiveData<ReceiveGoldData>()
    private val redPacketPointData = MutableLiveData<ReceiveGoldData>()

    /**
     * 领取定时红包金币的结果
     */
    fun getRedPacketPointData(): MutableLiveData<ReceiveGoldData> {
        return redPacketPointData
    }

    /**
     * 领取双倍金币的结果
     */
    fun getDoublePointData(): MutableLiveData<ReceiveGoldData> {
        return doublePointData
    }

    /**
     * 获取用户信息
     */
    fun getMemberInfo() {
        // Sends an empty parameter map. On success the member data is stored in LoginManager, not
        // exposed here, so observers must read it from there.
        launch(
            block = {
                val params = HashMap<String, String>()
                execute { getApi().getMemberInfo(params) }
            },
            success = {
                when (it) {
                    is Result.Success -> LoginManager.setMemberInfo(it.data)
                    else -> {

                    }
                }
            })
    }

    /**
     * 领取双倍金币
     */
    fun receiveDoublePoint(secret: String) {
        // The secret is sent under the doublePointSecret key, so observers of getDoublePointData
        // get a value only after a successful claim.
        launch(
            block = {
                val params = HashMap<String, String>()
                params["doublePointSecret"] = secret
                execute { getApi().receiveDoublePoint(params) }
            },
            success = {
                when (it) {
                    is Result.Success -> getDoublePointData().postValue(it.data)
                    else -> {

                    }
                }
            })
    }

    /**
     * 领取定时红包金币
     */
    fun receiveRedPacketPoint() {
        launch(
            block = {
                val params = HashMap<String, String>()
                execute { getApi().receiveRedPacketPoint(params) }
            },
            success = {
                when (it) {
                    is Result.Success -> getRedPacketPointData().postValue(it.data)
                    else -> {

                    }
                }
            })
    }

    /**
     * 确认deviceId
     * */
    fun upgradeDeviceId() {
        // The device id is marked upgraded only after success, so a failed request leaves it
        // unmarked.
        launch(
            block = {
                val params = HashMap<String, String>()
                params["deviceId"] = DeviceIdManager.getDeviceId()
                params["realChannel"] = ChannelHelper.getRealChannel()
                execute { getApi().upgradeDeviceId(params) }
            },
            success = {
                when (it) {
                    is Result.Success -> {
                        DeviceIdManager.markDeviceIdUpgraded()
                    }

                    else -> {

                    }
                }
            })
    }

}
