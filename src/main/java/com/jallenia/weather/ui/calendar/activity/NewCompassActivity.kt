/*
 * Shows the chosen day's lunar date and its god directions once in initView. While the page is
 * visible, orientation sensor events turn the dial and update the heading text. A device without
 * the sensor gets a notice and no updates.
 */
package com.jallenia.weather.ui.calendar.activity

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.nlf.calendar.Solar
import unnamed.ActivityCompassBinding
import unnamed.LifeIndexUtil
import kotlin.math.roundToInt

/**
 * 罗盘：方向传感器给出的朝向（表盘随之转动），与 extra "id"（日序号，没有时为今天）那天的喜神、财神、福神、贵神方位
 */
class NewCompassActivity : AdBaseActivity<BaseViewModel<BaseRepository<*>>, ActivityCompassBinding>(), SensorEventListener {
    private val sensorManager by lazy { getSystemService(Context.SENSOR_SERVICE) as SensorManager }

    /**
     * Null when the device has no orientation sensor. This deprecated sensor type reports the
     * azimuth in degrees directly in values[0].
     */
    @Suppress("DEPRECATION")
    private val orientation: Sensor? by lazy { sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION) }

    override fun getLayoutId(): Int = R.layout.activity_compass

    override fun initView() {
        mDataBinding.tvTitle.text = "罗盘"
        mDataBinding.ivBack.setOnClickListener { finish() }
        val id = intent.getIntExtra("id", 0)
        // An extra id above 0 is turned into a date by LifeIndexUtil; 0 or a missing extra means
        // today.
        val date = if (id > 0) LifeIndexUtil.toDate(id) else java.util.Date()
        val lunar = Solar.fromDate(date).lunar
        mDataBinding.tvCompassDate.text = "${lunar.solar.toYmd()} 农历${lunar.monthInChinese}月${lunar.dayInChinese}"
        mDataBinding.tvCompassXi.text = lunar.dayPositionXiDesc
        mDataBinding.tvCompassCai.text = lunar.dayPositionCaiDesc
        mDataBinding.tvCompassFu.text = lunar.dayPositionFuDesc
        mDataBinding.tvCompassYangGui.text = lunar.dayPositionYangGuiDesc
        mDataBinding.tvCompassYinGui.text = lunar.dayPositionYinGuiDesc
        mDataBinding.tvHeading.text = if (orientation == null) "未检测到方向传感器" else ""
    }

    override fun initDataObserver() {
    }

    override fun onResume() {
        super.onResume()
        // Registered in onResume and removed in onPause, so sensor updates run only while the page
        // is in front.
        orientation?.let { sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI) }
    }

    override fun onPause() {
        super.onPause()
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Folds any reading into the range 0 up to but not including 360. For example, -30 gives
        // (-30 % 360 + 360) % 360 = 330.
        val heading = ((event.values[0] % 360 + 360) % 360)
        // The dial turns opposite to the heading so that its north mark keeps pointing north.
        mDataBinding.ivCompass.rotation = -heading
        // Rounding can reach 360, so % 360 makes a heading of 359.6 show as 0°.
        mDataBinding.tvHeading.text = "${directionOf(heading)} ${heading.roundToInt() % 360}°"
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    companion object {
        /**
         * Adding 22.5 centres each 45° sector on its direction. For example, 350 gives 12.5 / 45,
         * index 0 (北), and 100 gives 122.5 / 45, index 2 (东).
         */
        private val DIRECTIONS = arrayOf("北", "东北", "东", "东南", "南", "西南", "西", "西北")

        /** 朝向（度，0 为北，顺时针）所在的八方位 */
        fun directionOf(heading: Float): String = DIRECTIONS[(((heading + 22.5f) % 360) / 45).toInt() % 8]
    }
}
