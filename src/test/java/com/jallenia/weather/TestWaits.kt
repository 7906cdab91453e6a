package com.jallenia.weather

import android.os.Looper
import com.jallenia.weather.ui.main.MainActivity
import com.jallenia.weather.ui.weather.fragment.HomeContainerFragment
import com.jallenia.weather.ui.weather.fragment.NewWeatherFragment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper and the clock until [done] holds, or 15 s of real time pass (server answers come on other threads). */
fun runUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        Thread.sleep(20)
    }
}

/**
 * The user allows location once the home's first load has ended (a page shows its weather: the Beijing
 * default's, for a new user), as on a device: the fix (system property `location`) comes after that
 * load. The test leaves the location permission ungranted until then, so the home asks for it at its start.
 */
fun allowLocationAfterFirstLoad(main: MainActivity) {
    val home = main.supportFragmentManager.findFragmentByTag("tab0") as HomeContainerFragment
    runUntil { home.childFragmentManager.fragments.filterIsInstance<NewWeatherFragment>().any { it.view != null && it.mViewModel.weatherLiveData.value != null } }
    val asked = shadowOf(main).lastRequestedPermission
    shadowOf(main).nextStartedActivity // the system's permission prompt, answered here
    shadowOf(main.application).grantPermissions(*asked.requestedPermissions)
    main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
}
