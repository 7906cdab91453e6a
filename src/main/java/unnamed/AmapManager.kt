package unnamed

import android.content.Context
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener

/**
 * 高德定位：持有一个定位客户端，每次 startLocation 回调一次定位结果
 */
class AmapManager {
    private var client: AMapLocationClient? = null

    fun initLocationClient(context: Context) {
        if (client == null) client = AMapLocationClient(context.applicationContext)
    }

    fun setLocationListener(listener: AMapLocationListener) {
        client?.setLocationListener(listener)
    }

    fun startLocation() {
        client?.startLocation()
    }
}
