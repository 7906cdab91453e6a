/*
 * Drives the splash and main view models over HTTP against the local stub server and checks what
 * reaches LoginManager and the view models' live data. Each test starts the server and resets its
 * state first, so users and packets from an earlier test are gone. The view models do their work
 * off the main thread, so the tests poll with await, which pumps the main looper until the
 * expected value appears or ten seconds pass.
 */
package com.jallenia.base

import android.os.Looper
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi
import com.jallenia.base.manager.LoginManager
import com.jallenia.weather.ui.main.MainViewModel
import com.jallenia.weather.ui.splash.SplashViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ServerState
import server.StubServer

/** The start flow's calls, through the view models, over HTTP to the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartFlowApiTest {
    @Before
    fun startServer() {
        StubServer.start()
        ServerState.reset()
    }

    /** Runs the main looper until the IO work of a view model has come back. */
    private fun await(done: () -> Boolean) {
        // After ten seconds await just returns, so the assertion that follows fails instead of the
        // test hanging.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives the IO threads time to receive the server's answer between
            // looper runs.
            Thread.sleep(10)
        }
    }

    @Test
    fun touristLoginConfigAndMemberInfo() {
        val splash = SplashViewModel()
        var ok = false
        splash.login({ ok = true }, { throw AssertionError("login failed") })
        await { ok }
        // single() throws unless the tourist login created exactly one user on the server.
        val user = ServerState.users.values.single()
        assertEquals(user.id, LoginManager.getUserId())
        assertEquals(user.token, LoginManager.getUserInfo()!!.token)

        splash.getAppConfig()
        await { splash.appConfigData.value != null }
        assertEquals(1, splash.appConfigData.value!!.advertising)

        // The server-side user record is changed directly, so isMember can only become true once
        // getMemberInfo has fetched it and stored it locally.
        user.memberType = 2
        user.memberExceedTime = System.currentTimeMillis() + 86_400_000L
        MainViewModel().getMemberInfo()
        await { LoginManager.isMember() }
        assertTrue(LoginManager.isMember())
    }

    @Test
    fun serverRefusalIsAFailureAndDoubleWorksOnce() {
        // No login: the stand-in refuses with 401, which reaches the caller as a Failure.
        val refused = runBlocking { execute { getApi().getMemberInfo(HashMap()) } }
        assertTrue(refused is Result.Failure)
        // errorCode carries the HTTP status the server refused with.
        assertEquals(401, (refused as Result.Failure).errorCode)

        val splash = SplashViewModel()
        var ok = false
        splash.login({ ok = true }, {})
        await { ok }
        val main = MainViewModel()
        main.receiveRedPacketPoint()
        await { main.getRedPacketPointData().value != null }
        val packet = main.getRedPacketPointData().value!!
        main.receiveDoublePoint(packet.doublePointSecret)
        await { main.getDoublePointData().value != null }
        // The doubled total is the packet's point plus its receivePoint, for example 100 + 20 =
        // 120.
        assertEquals(packet.point + packet.receivePoint, main.getDoublePointData().value!!.point)
        val again = runBlocking {
            execute { getApi().receiveDoublePoint(hashMapOf("doublePointSecret" to packet.doublePointSecret)) }
        }
        // A second claim with the same secret must not succeed.
        assertFalse(again is Result.Success)
    }
}
