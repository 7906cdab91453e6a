/*
 * Puts WeatherFragment into MainActivity's fl_container by hand and checks that it shows area
 * 110100's temperature section and the city title. setUp only resets the server and the ad flag:
 * no location, no agreement and no login. The expected text is built from WeatherRoutes.day in the
 * same way as HomeWeatherTest.todaySection. The test polls with its own loop, and on timeout it
 * falls through to assertEquals, which reports the last text seen.
 */
package com.jallenia.weather.ui.weather

import android.os.Looper
import android.widget.TextView
import com.jallenia.base.constants.AdConstants
import com.jallenia.lucky.R
import com.jallenia.weather.ui.main.MainActivity
import com.jallenia.weather.ui.weather.fragment.WeatherFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ServerState
import server.StubServer
import server.WeatherRoutes
import java.time.Duration
import java.time.LocalDate

/** The other home version (nothing opens it): hosted by hand, a first start shows Beijing's weather from the server. */
@RunWith(RobolectricTestRunner::class)
class OtherHomeVersionTest {
    @Before
    fun setUp() {
        StubServer.start()
        ServerState.reset()
        AdConstants.nextActivityAdShow = false
    }

    @Test
    fun aFirstStartShowsBeijing() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = WeatherFragment()
        // commitNow attaches the fragment at once, so its view exists for the polling below.
        main.supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commitNow()
        val day = WeatherRoutes.day(WeatherRoutes.Place(110100, 116.405285, 39.904989), LocalDate.now())
        // Equal min and max give a single "max°C"; otherwise "min/max°C".
        val expected = if (day.min == day.max) "${day.max}°C" else "${day.min}/${day.max}°C"
        val end = System.currentTimeMillis() + 15_000
        fun section() = fragment.view?.findViewById<TextView>(R.id.tv_temperature_section)?.text?.toString()
        // Stops on a match or after 15 s of real time.
        while (section() != expected && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        assertEquals(expected, section())
        assertEquals("北京市", fragment.requireView().findViewById<TextView>(R.id.tv_city).text.toString())
    }
}
