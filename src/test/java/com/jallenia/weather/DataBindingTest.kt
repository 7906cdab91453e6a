/*
 * Checks that DataBindingUtil inflates four layouts into their own binding classes, and that
 * DataBinderMapperImpl refuses a view whose tag names another layout, returns null for an unknown
 * layout id and maps a tag string back to its layout id. Inflating with a null parent and attach
 * false yields a standalone root view whose binding can be looked up again.
 */
package com.jallenia.weather

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.jallenia.lucky.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ActivityLockScreenBinding
import unnamed.FragmentAboutBinding
import unnamed.FragmentHomeContainerBinding
import unnamed.WidgetLifeQualityBinding

/** The layout → binding table behind DataBindingUtil. */
@RunWith(RobolectricTestRunner::class)
class DataBindingTest {
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun inflatesEachBucketAndTheLockScreen() {
        val about = DataBindingUtil.inflate<FragmentAboutBinding>(inflater, R.layout.fragment_about, null, false)
        assertEquals(FragmentAboutBinding::class.java, about.javaClass)
        // getBinding on the root returns the same binding instance, so the binding stays tied to
        // its root view.
        assertSame(about, DataBindingUtil.getBinding(about.root))
        assertEquals(WidgetLifeQualityBinding::class.java,
            DataBindingUtil.inflate<WidgetLifeQualityBinding>(inflater, R.layout.widget_life_quality, null, false).javaClass)
        assertEquals(FragmentHomeContainerBinding::class.java,
            DataBindingUtil.inflate<FragmentHomeContainerBinding>(inflater, R.layout.fragment_home_container, null, false).javaClass)
        assertEquals(ActivityLockScreenBinding::class.java,
            DataBindingUtil.inflate<ActivityLockScreenBinding>(inflater, R.layout.activity_lock_screen, null, false).javaClass)
    }

    @Test
    fun wrongTagIsRefusedAndUnknownLayoutGivesNull() {
        // The tag names fragment_calendar while the mapper is asked for fragment_about, which
        // triggers the tag check.
        val view = FrameLayout(RuntimeEnvironment.getApplication()).apply { tag = "layout/fragment_calendar_0" }
        val mapper = DataBinderMapperImpl()
        try {
            mapper.getDataBinder(null, view, R.layout.fragment_about)
            throw AssertionError("expected the tag check to refuse")
        } catch (e: IllegalArgumentException) {
        }
        // Layout id 0 matches no entry, which gives null instead of an exception.
        assertNull(mapper.getDataBinder(null, view, 0))
        // The tag string, including its _0 suffix, maps back to the calendar layout's id.
        assertEquals(R.layout.fragment_calendar, mapper.getLayoutId("layout/fragment_calendar_0"))
    }
}
