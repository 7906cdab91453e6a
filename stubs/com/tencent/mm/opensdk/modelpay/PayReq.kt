// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which is not served: a WeChat Pay request.
package com.tencent.mm.opensdk.modelpay

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq

class PayReq : BaseReq() {
    @JvmField var appId: String? = null
    @JvmField var partnerId: String? = null
    @JvmField var prepayId: String? = null
    @JvmField var nonceStr: String? = null
    @JvmField var timeStamp: String? = null
    @JvmField var packageValue: String? = null
    @JvmField var sign: String? = null
    @JvmField var extData: String? = null
    override fun getType() = ConstantsAPI.COMMAND_PAY_BY_WX
}
