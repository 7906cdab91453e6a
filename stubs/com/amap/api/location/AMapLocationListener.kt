// Stand-in for AMap's location callback (com.amap.api.location, not served here).
package com.amap.api.location

fun interface AMapLocationListener {
    fun onLocationChanged(location: AMapLocation)
}
