/*
 * Starts push SDK setup as a lazily built singleton, meant to run after privacy consent.
 */
package unnamed

import android.app.Application
import com.jallenia.weather.push.initHuaWeiPush
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 第三方 SDK 的初始化（同意隐私政策后）：推送取 token
 */
class ThirdSdkInitializer private constructor() {
    fun init(app: Application) {
        // Runs in a GlobalScope coroutine on IO, so init returns before push setup ends and no
        // screen lifecycle cancels it.
        GlobalScope.launch(Dispatchers.IO) { initHuaWeiPush(app) }
    }

    companion object {
        val instance: ThirdSdkInitializer by lazy { ThirdSdkInitializer() }
    }
}
