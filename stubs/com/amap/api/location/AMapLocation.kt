// Stand-in for AMap's location result (com.amap.api.location, a device service not served here).
package com.amap.api.location

import android.location.Location

/** A fix, or an error when [errorCode] is not [LOCATION_SUCCESS]. */
class AMapLocation(provider: String) : Location(provider) {
    var errorCode: Int = LOCATION_SUCCESS
    var errorInfo: String = "success"
    var aoiName: String = ""
    var adCode: String = "0"

    companion object {
        const val LOCATION_SUCCESS = 0
        const val ERROR_CODE_FAILURE_LOCATION = 12
    }
}
