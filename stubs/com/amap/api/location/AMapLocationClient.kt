// Stand-in for AMap's location client (a device service, not served here). The fix comes from a
// setting: system property `location` = `lon,lat[,aoiName]`; with no setting it reports a
// location error. The answer is delivered once per startLocation, on the main thread.
package com.amap.api.location

import android.content.Context
import android.os.Handler
import android.os.Looper

class AMapLocationClient(context: Context) {
    private var listener: AMapLocationListener? = null
    private val handler = Handler(Looper.getMainLooper())

    fun setLocationListener(listener: AMapLocationListener?) {
        this.listener = listener
    }

    fun startLocation() {
        val fix = locate()
        handler.post { listener?.onLocationChanged(fix) }
    }

    fun stopLocation() {
        handler.removeCallbacksAndMessages(null)
    }

    fun onDestroy() {
        stopLocation()
        listener = null
    }

    private fun locate(): AMapLocation {
        val location = AMapLocation("amap")
        val parts = System.getProperty("location")?.split(',')?.map { it.trim() }
        val lon = parts?.getOrNull(0)?.toDoubleOrNull()
        val lat = parts?.getOrNull(1)?.toDoubleOrNull()
        if (lon == null || lat == null) {
            location.errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION
            location.errorInfo = "定位失败"
            return location
        }
        location.longitude = lon
        location.latitude = lat
        location.aoiName = parts.getOrNull(2) ?: ""
        return location
    }
}
