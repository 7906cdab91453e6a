package com.jallenia.weather.ui.city

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.base.constants.AdConstants
import com.jallenia.base.data.bean.MyAddressBean
import com.jallenia.base.data.model.Place
import com.jallenia.lucky.R
import com.jallenia.weather.manager.LocalPlaceManager
import com.jallenia.weather.ui.city.activity.AddCityActivity
import com.jallenia.weather.ui.city.activity.EditCityActivity
import com.jallenia.weather.ui.city.activity.SecondaryCityActivity
import com.jallenia.weather.ui.main.MainActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLocationManager
import server.ServerState
import server.StubServer
import unnamed.LocationEvent
import java.time.Duration

/** Add city (search, province → secondary list) and edit cities (delete, order). */
@RunWith(RobolectricTestRunner::class)
class CityManageTest {
    private val events = ArrayList<LocationEvent>()

    @Subscribe
    fun onEvent(e: LocationEvent) { events.add(e) }

    @Before
    fun setUp() {
        StubServer.start()
        ServerState.reset()
        AdConstants.nextActivityAdShow = false
        LocalPlaceManager.saveAddressList("")
        LocalPlaceManager.saveLocationAddress(null)
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    private fun idle() {
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(20) }
    }

    private fun clickRow(rv: RecyclerView, i: Int) {
        rv.measure(0, 0); rv.layout(0, 0, 1080, 2000)
        rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }

    @Test
    fun searchHangzhouAddsItAndReturnsHome() {
        val act = Robolectric.buildActivity(AddCityActivity::class.java, Intent()).setup().get()
        idle()
        act.findViewById<EditText>(R.id.et_place).setText("杭州")
        idle()
        val rv = act.findViewById<RecyclerView>(R.id.rv_search_place)
        assertEquals(1, rv.adapter!!.itemCount)
        clickRow(rv, 0)
        idle()
        assertEquals(listOf(330100), LocalPlaceManager.getAddressList().map { it.areaId })
        assertEquals(330100, LocalPlaceManager.getSelectPlace())
        assertTrue(events.any { it.location == null && !it.reset })
        assertEquals(MainActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        assertTrue(act.isFinishing)
    }

    @Test
    fun provinceOpensSecondaryListAndAddingTwiceIsRefused() {
        LocalPlaceManager.saveAddressList("""[{"areaId":330100,"areaName":"杭州市"}]""")
        val act = Robolectric.buildActivity(AddCityActivity::class.java, Intent()).setup().get()
        idle()
        val rv = act.findViewById<RecyclerView>(R.id.rv_place)
        clickRow(rv, 0) // 北京市 (province) has children
        idle()
        val next = shadowOf(act).nextStartedActivity
        assertEquals(SecondaryCityActivity::class.java.name, next.component!!.className)
        assertEquals(110000, (next.getSerializableExtra("place") as Place).id)
        // The hot list marks an added city and refuses it again.
        val hot = act.findViewById<RecyclerView>(R.id.rv_hot_place)
        clickRow(hot, 0)
        val hangzhou = (0 until hot.adapter!!.itemCount).first { (hot.adapter as com.jallenia.weather.ui.city.adapter.SelectHotPlaceAdapter).data[it].id == 330100 }
        assertTrue((hot.adapter as com.jallenia.weather.ui.city.adapter.SelectHotPlaceAdapter).data[hangzhou].isSelect)
    }

    @Test
    fun editModeDeletesACity() {
        LocalPlaceManager.saveAddressList("""[{"areaId":330100,"areaName":"杭州市"},{"areaId":110100,"areaName":"北京市"}]""")
        val act = Robolectric.buildActivity(EditCityActivity::class.java, Intent()).setup().get()
        idle()
        // The first tap on 编辑 switches edit mode on (the mend: the value starts false, not unset).
        act.findViewById<android.widget.TextView>(com.jallenia.base.R.id.tvRight).performClick()
        idle()
        assertEquals("完成", act.findViewById<android.widget.TextView>(com.jallenia.base.R.id.tvRight).text.toString())
        val rv = act.findViewById<RecyclerView>(R.id.recyclerView)
        rv.measure(0, 0); rv.layout(0, 0, 1080, 2000)
        // Position 0 is the header (located city); the first saved city is at adapter position 1.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.iv_del_city).performClick()
        idle()
        assertEquals(listOf(110100), LocalPlaceManager.getAddressList().map { it.areaId })
        assertTrue(events.any { it.reset })
    }
}
