/*
 * Checks that initConfig starts the third-party SDKs only after SdkGate has been agreed to, and
 * only in the process whose name equals the package name. A push token appearing in
 * PushTokenHolder is taken as the sign that this start-up ran. The process name is faked through
 * the shadow ActivityManager's process list, and the token is cleared first so that an earlier
 * value cannot pass the test.
 */
package com.jallenia.weather.config

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.jallenia.ad.SQAdManager
import com.jallenia.weather.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.PushTokenHolder
import unnamed.SdkGate

/** App start-up: initConfig, and the third-party start-up behind the privacy gate, main process only. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun awaitToken(): String {
        val end = System.currentTimeMillis() + 5_000
        // The token arrives asynchronously, so this polls for up to five seconds and returns
        // whatever it holds at the end.
        while (PushTokenHolder.getToken().isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        return PushTokenHolder.getToken()
    }

    private fun setProcessName(name: String) {
        // The entry carries this process's pid, so a lookup of the current process's name finds
        // the given name.
        val info = ActivityManager.RunningAppProcessInfo(name, Process.myPid(), null)
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(listOf(info))
    }

    @Test
    fun startsAndRunsThirdPartySdksOnlyAfterAgreementInTheMainProcess() {
        assertTrue(app is App)
        assertTrue(SQAdManager.isShowAd())
        PushTokenHolder.setToken("")
        setProcessName(app.packageName)
        // Not agreed yet: the gate skips the third-party start-up.
        AppConfig.INSTANCE.initConfig(app)
        // A fixed wait: a start-up that had run would have had time to set the token, so an empty
        // token shows it was skipped.
        Thread.sleep(300)
        assertEquals("", PushTokenHolder.getToken())

        SdkGate.instance.agree()
        // Agreed to, but running as the ":push" process, so the start-up must still be skipped.
        setProcessName(app.packageName + ":push")
        AppConfig.INSTANCE.initConfig(app)
        Thread.sleep(300)
        assertEquals("", PushTokenHolder.getToken())

        setProcessName(app.packageName)
        AppConfig.INSTANCE.initConfig(app)
        assertTrue(awaitToken().isNotEmpty())
    }
}
