/*
 * Drives the login screen: one-key mobile login and WeChat login each build a request with the
 * device id and real channel, run it through launch and execute, and on success save the login
 * info, notify DeviceManager, set the push place from chooseCityId and post true to loginSuccess.
 * Agreement checkbox state sits alongside.
 */
package com.jallenia.weather.ui.login.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi
import com.jallenia.base.manager.LoginManager
import com.jallenia.weather.manager.LocalPlaceManager
import unnamed.ChannelHelper
import unnamed.DeviceIdManager
import unnamed.DeviceManager

class LoginViewModel : BaseViewModel<BaseRepository<*>>() {
    /**
     * Stays null until toggled or unchecked.
     */
    val agreementChecked = MutableLiveData<Boolean>()

    /**
     * Only ever set to true, and only after a successful login.
     */
    val loginSuccess = MutableLiveData<Boolean>()

    /**
     * 一键登录
     */
    fun loginOneKey(accessToken: String) {
        launch({
            val params = hashMapOf(
                "accessToken" to accessToken,
                "deviceId" to DeviceIdManager.getDeviceId(),
                "realChannel" to ChannelHelper.getRealChannel()
            )
            execute { getApi().doMobileCodeLogin(params) }
        }, {
            // Only a Success result is acted on; any other result leaves state unchanged.
            if (it is Result.Success) {
                LoginManager.setLoginInfo(it.data)
                DeviceManager.onLoginSuccess()
                LocalPlaceManager.setPushPlace(it.data.chooseCityId)

                loginSuccess.value = true
            }
        })
    }
    /**
     * Same success handling as one-key login, but sends the WeChat code to doBindWechat.
     */
    fun loginByWeChat(code: String) {
        launch({
            val params = hashMapOf(
                "code" to code,
                "deviceId" to DeviceIdManager.getDeviceId(),
                "realChannel" to ChannelHelper.getRealChannel()
            )
            execute { getApi().doBindWechat(params) }
        }, {
            if (it is Result.Success) {
                LoginManager.setLoginInfo(it.data)
                DeviceManager.onLoginSuccess()
                LocalPlaceManager.setPushPlace(it.data.chooseCityId)

                loginSuccess.value = true
            }
        })
    }

    fun toggleAgreement() {
        // Null counts as false, so the first toggle sets true.
        agreementChecked.value = !(agreementChecked.value ?: false)
    }

    fun uncheckAgreement(){
        agreementChecked.value = false
    }
}
