/*
 * Holds the phone-binding login screen's input, flags and network calls. sendMobileCode posts the
 * number and reports whether the result was a Result.Success; loginByMobile posts number, code,
 * device id and channel, and on success stores the login info, notifies DeviceManager and sets the
 * push city before flagging success. The screen observes sendCodeSuccess and loginSuccess for the
 * outcomes.
 */
package com.jallenia.weather.ui.login.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.api
import com.jallenia.base.data.net.execute
import com.jallenia.base.manager.LoginManager
import com.jallenia.weather.manager.LocalPlaceManager
import unnamed.ChannelHelper
import unnamed.DeviceIdManager
import unnamed.DeviceManager

/**
 * 功能：登录绑定手机号ViewModel
 */
class LoginBindViewModel : BaseViewModel<BaseRepository<*>>() {

    val phone = MutableLiveData<String>()
    val code = MutableLiveData<String>()
    val sendCodeSuccess = MutableLiveData<Boolean>()
    val loginSuccess = MutableLiveData<Boolean>()
    var agreementChecked = false

    fun showLoading() {
        loading.value = true
    }

    fun toggleLoading() {
        // A null loading value counts as false, so the first toggle sets it to true.
        loading.value = !(loading.value ?: false)
    }

    fun sendMobileCode(mobile: String) {
        launch(
            block = {
                val params = HashMap<String, String>()
                params["mobile"] = mobile
                execute {
                    api.sendMobileCode(params)
                }
            },
            success = {
                sendCodeSuccess.value = it is Result.Success<*>
            }
        )
    }

    fun loginByMobile(mobile: String, verifyCode: String) {
        launch(
            block = {
                val params = HashMap<String, String>()
                params["mobile"] = mobile
                params["verifyCode"] = verifyCode
                params["deviceId"] = DeviceIdManager.getDeviceId()
                params["realChannel"] = ChannelHelper.getRealChannel()
                execute {
                    api.doMobileLogin(params)
                }
            },
            success = {
                if (it is Result.Success) {
                    // Login info is stored and the device and push city are updated before
                    // loginSuccess fires, so observers see the finished state.
                    LoginManager.setLoginInfo(it.data)
                    DeviceManager.onLoginSuccess()
                    LocalPlaceManager.setPushPlace(it.data.chooseCityId)
                    loginSuccess.value = true
                } else {
                    // Every non-success result reports false, so the screen hears back on both
                    // outcomes.
                    loginSuccess.value = false
                }
            }
        )
    }
}
