/*
 * isLocationEnabled returns false when the location service cannot be obtained. openGpsSettings
 * starts the settings screen without waiting for a result, so the new state is known only by
 * calling isLocationEnabled again later.
 */
package com.jallenia.base.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings

/**
 * 系统定位服务
 */
object LocationUtil {
    /** GPS 或网络定位任一开启 */
    fun isLocationEnabled(): Boolean {
        val lm = Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /** 打开系统定位设置 */
    fun openGpsSettings(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }
}
