// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which is not served: WeChat login.
package com.tencent.mm.opensdk.modelmsg

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp

class SendAuth {
    class Req : BaseReq() {
        @JvmField var scope: String? = null
        @JvmField var state: String? = null
        override fun getType() = ConstantsAPI.COMMAND_SENDAUTH
    }

    class Resp : BaseResp() {
        /** The auth code the app's server exchanges for the user's WeChat identity. */
        @JvmField var code: String? = null
        @JvmField var state: String? = null
        override fun getType() = ConstantsAPI.COMMAND_SENDAUTH
    }
}
