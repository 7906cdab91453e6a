/*
 * Splash-screen view model that loads the app configuration once and registers the device as a
 * tourist through the API. getAppConfig posts either the server config or a fallback config with
 * advertising set to 1 into appConfigData. login sends the model and channel, stores the returned
 * login info and reports through callbacks. doRegisterTourist also sends the Android id, updates
 * the device and push-place managers, and reports through loginSuccess.
 */
package com.jallenia.weather.ui.splash

import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.bean.AppConfigBean
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi
import com.jallenia.base.manager.LoginManager
import com.jallenia.weather.manager.LocalPlaceManager
import unnamed.AppConfig
import unnamed.DeviceManager

class SplashViewModel : BaseViewModel<BaseRepository<*>>() {
    val appConfigData = MutableLiveData<AppConfigBean>()
    val loginSuccess = MutableLiveData<Boolean>()
    /**
     * Set before the request starts and never reset, so every getAppConfig call after the first
     * returns at once, even while the first request is still running.
     */
    private var configRequested = false

    fun getAppConfig() {
        if (configRequested) return
        configRequested = true
        launch(
            block = {
                execute { getApi().getAppConfig(HashMap()) }
            },
            success = { result ->
                if (result is Result.Success) {
                    appConfigData.value = result.data
                } else {
                    // Fall back to a default config with advertising enabled
                    appConfigData.value = AppConfigBean().apply { advertising = 1 }
                }
            }
        )
    }

    /**
     * Reports only through the callbacks and never touches loginSuccess; onFail runs both for a
     * non-success result and for an error raised in the launch block.
     */
    fun login(onSuccess: () -> Unit, onFail: () -> Unit) {
        launch(
            block = {
                val params = HashMap<String, String>().apply {
                    put("model", Build.MODEL)
                    put("realChannel", AppConfig.getChannel())
                }
                execute { getApi().doRegisterTourist(params) }
            },
            success = { result ->
                if (result is Result.Success) {
                    // Login info is stored before onSuccess runs, so the callback can rely on the
                    // saved session.
                    LoginManager.setLoginInfo(result.data)
                    onSuccess.invoke()
                } else {
                    onFail.invoke()
                }
            },
            error = {
                onFail.invoke()
            }
        )
    }

    private fun doRegisterTourist() {
        launch(
            block = {
                val params = HashMap<String, String>().apply {
                    put("model", Build.MODEL)
                    put("deviceId", DeviceManager.getAndroidId())
                    put("realChannel", AppConfig.getChannel())
                }
                execute { getApi().doRegisterTourist(params) }
            },
            success = { result ->
                if (result is Result.Success) {
                    // 保存登录信息
                    LoginManager.setLoginInfo(result.data)

                    DeviceManager.onLoginSuccess()

                    // 推送城市ID
                    LocalPlaceManager.setPushPlace(result.data.chooseCityId)

                    // Set last, so observers see true only after login info, device state and the
                    // push city have all been updated.
                    loginSuccess.value = true
                } else {
                    loginSuccess.value = false
                }
            },
            error = { error ->
                loginSuccess.value = false
            }
        )
    }
}
