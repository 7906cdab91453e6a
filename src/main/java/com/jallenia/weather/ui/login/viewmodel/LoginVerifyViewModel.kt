/*
 * Handles phone-number login: it builds request maps for sending an SMS code, logging in with a
 * code, and logging in with a one-key access token, then runs each API call through the inherited
 * launch with execute. Outcomes are reported on LiveData fields. On success, both login paths
 * store the returned login info, notify the device manager and set the push place from
 * chooseCityId before posting true to loginResult.
 */
package com.jallenia.weather.ui.login.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.bean.LoginInfoBean
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.api
import com.jallenia.base.data.net.execute
import com.jallenia.base.manager.LoginManager
import com.jallenia.weather.manager.LocalPlaceManager
import unnamed.ChannelHelper
import unnamed.DeviceIdManager
import unnamed.DeviceManager

class LoginVerifyViewModel : BaseViewModel<BaseRepository<*>>() {

    val tipMessage = MutableLiveData<String>()

    val verifyHint = MutableLiveData<String>()

    val sendCodeResult = MutableLiveData<Boolean>()
    val loginResult = MutableLiveData<Boolean>()

    fun toggleLoading() {
        // A null value counts as false, so the first call turns loading on; each call flips it, so
        // calls must pair up or be followed by hideLoading.
        loading.value = !(loading.value ?: false)
    }

    fun hideLoading() {
        loading.value = false
    }

    fun loginByMobile(mobile: String, verifyCode: String) = launch({
        val params = HashMap<String, String>()
        params["mobile"] = mobile
        params["verifyCode"] = verifyCode
        // Code login sends device id and real channel with the credentials, as the one-key path
        // does.
        params["deviceId"] = DeviceIdManager.getDeviceId()
        params["realChannel"] = ChannelHelper.getRealChannel()
        execute {
            api.doMobileLogin(params)
        }
    }, { result ->
        if (result is Result.Success) {
            LoginManager.setLoginInfo(result.data)
            DeviceManager.onLoginSuccess()
            LocalPlaceManager.setPushPlace(result.data.chooseCityId)
            loginResult.value = true
        } else {
            // Uses the failure's errorMsg when present, otherwise the fixed fallback text;
            // loginResult is then set false.
            tipMessage.value = (result as? Result.Failure)?.errorMsg ?: "登录失败，请重试"
            loginResult.value = false
        }
    })

    fun loginOneKey(accessToken: String) = launch({
        val params = HashMap<String, String>()
        params["accessToken"] = accessToken
        params["deviceId"] = DeviceIdManager.getDeviceId()
        params["realChannel"] = ChannelHelper.getRealChannel()
        execute {
            api.doMobileCodeLogin(params)
        }
    }, { result ->
        if (result is Result.Success) {
            LoginManager.setLoginInfo(result.data)
            DeviceManager.onLoginSuccess()
            LocalPlaceManager.setPushPlace(result.data.chooseCityId)
            loginResult.value = true
        }
    })

    /**
     * sendCodeResult becomes true only for Result.Success; any other result posts false.
     */
    fun sendMobileCode(mobile: String) = launch({
        val params = HashMap<String, String>()
        params["mobile"] = mobile
        execute {
            api.sendMobileCode(params)
        }
    }, { result ->
        sendCodeResult.value = result is Result.Success
    })

}
