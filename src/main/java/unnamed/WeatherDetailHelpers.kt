/*
 * Holds helpers for the weather detail screens: air-quality level text and icons, status bar
 * insets for the title bar, and the 24-hour air-quality list.
 */
package unnamed

import android.app.Activity
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.jallenia.base.data.bean.AirQualityHourBean
import com.jallenia.lucky.R

/** 空气质量等级（1..6）的文字与图标 */
object AqiUtil {
    /**
     * Both lookups defer to WeatherTextHelper, which clamps levels outside 1..6.
     */
    fun getAqiText(aqiEnum: Int): String = WeatherTextHelper.getAqiName(aqiEnum)
    fun getAqiIconRes(aqiEnum: Int): Int = WeatherTextHelper.getAqiIconRes(aqiEnum)
}

/** 沉浸式状态栏：标题栏留出状态栏高度 */
object ImmersionHelper {
    fun applyImmersion(activity: Activity, titleBar: View?, statusBarColor: Int?, navigationBarColor: Int?) {
        ImmersionBar.with(activity).titleBar(titleBar).init()
    }
}

/** 空气质量 24 小时：时间、AQI 等级、温度；温度在 [minTop, maxTop] 之间 */
class AirQualityHourAdapter(layoutResId: Int, data: MutableList<AirQualityHourBean.ListBean>?) :
    BaseQuickAdapter<AirQualityHourBean.ListBean, BaseViewHolder>(layoutResId, data) {
    private var maxTop = 0
    private var minTop = 0

    fun setMaxTop(value: Int) { maxTop = value }
    fun setMinTop(value: Int) { minTop = value }

    /**
     * Shows the AQI number with its level name, e.g. "75 良" for level 2, and sets the background
     * by level.
     */
    override fun convert(holder: BaseViewHolder, item: AirQualityHourBean.ListBean) {
        holder.setText(R.id.tv_hour_time, item.time)
        holder.setText(R.id.tv_hour_aqi, "${item.aqi} ${AqiUtil.getAqiText(item.aqiEnum)}")
        holder.setBackgroundResource(R.id.tv_hour_aqi, WeatherTextHelper.getAqiBgRes(item.aqiEnum))
        holder.setText(R.id.tv_hour_temp, "${item.temperature}°")
    }
}
