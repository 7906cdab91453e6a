// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which is not served: a request to WeChat.
package com.tencent.mm.opensdk.modelbase

abstract class BaseReq {
    @JvmField var transaction: String? = null
    abstract fun getType(): Int
}
