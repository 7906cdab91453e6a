// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which is not served: WeChat's answer.
package com.tencent.mm.opensdk.modelbase

abstract class BaseResp {
    @JvmField var errCode: Int = 0
    @JvmField var errStr: String? = null
    @JvmField var transaction: String? = null
    abstract fun getType(): Int

    object ErrCode {
        const val ERR_OK = 0
        const val ERR_USER_CANCEL = -2
        const val ERR_AUTH_DENIED = -4
    }
}
