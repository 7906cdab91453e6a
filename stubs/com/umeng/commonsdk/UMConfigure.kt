// Stand-in for Umeng analytics set-up (com.umeng.commonsdk, an analytics service not served
// here): it only records what it was given; nothing is reported anywhere.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {}

    @JvmStatic
    fun preInit(context: Context, appKey: String, channel: String) {}

    @JvmStatic
    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String) {}
}
