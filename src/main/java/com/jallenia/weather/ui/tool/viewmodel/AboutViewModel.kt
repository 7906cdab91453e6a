/*
 * Runs the two account-ending requests for the About screen and reports completion through
 * logoutResult. Each request is launched with an empty parameter map. On Result.Success, the
 * returned login data replaces the stored login info, the data cache is cleared, the push place is
 * set from the returned chooseCityId, and then logoutResult becomes true. Any other result is
 * ignored, so this class never sets logoutResult to false.
 */
package com.jallenia.weather.ui.tool.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi
import com.jallenia.base.manager.LoginManager
import com.jallenia.weather.manager.LocalPlaceManager
import unnamed.DataCacheManager

class AboutViewModel : BaseViewModel<BaseRepository<*>>() {

    /**
     * Only ever set to true here; AboutFragment observes it to close the screen.
     */
    val logoutResult = MutableLiveData<Boolean>()
    fun cancelLogin() {
        launch(
            { execute { getApi().cancelLogin(HashMap()) } },
            success = { result ->
                when (result) {
                    is Result.Success -> {
                        LoginManager.setLoginInfo(result.data)
                        DataCacheManager.clearCache()
                        LocalPlaceManager.setPushPlace(result.data.chooseCityId)
                        logoutResult.value = true
                    }
                    else -> {}
                }
            }
        )

    }

    fun logout() {
        // Logout goes through doRegisterTourist, so the stored login info is replaced with that
        // response's data rather than removed.
        launch(
            { execute { getApi().doRegisterTourist(HashMap()) } },
            success = { result ->
                when (result) {
                    is Result.Success -> {
                        LoginManager.setLoginInfo(result.data)
                        DataCacheManager.clearCache()
                        LocalPlaceManager.setPushPlace(result.data.chooseCityId)
                        logoutResult.value = true
                    }
                    else -> {}
                }
            }
        )
    }



}
