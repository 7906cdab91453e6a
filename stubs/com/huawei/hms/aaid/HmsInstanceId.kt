// Stand-in for Huawei HMS push (com.huawei.hms.aaid, a push service not served here): a token is
// made from the app id and the package, the same on every call for one install.
package com.huawei.hms.aaid

import android.content.Context
import java.util.UUID

class HmsInstanceId private constructor(private val context: Context) {
    fun getToken(appId: String, scope: String): String {
        if (appId.isEmpty()) return ""
        return UUID.nameUUIDFromBytes("$appId/$scope/${context.packageName}".toByteArray()).toString().replace("-", "")
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): HmsInstanceId = HmsInstanceId(context.applicationContext)
    }
}
