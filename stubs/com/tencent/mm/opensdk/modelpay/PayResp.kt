// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which is not served: WeChat Pay's answer.
package com.tencent.mm.opensdk.modelpay

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp

class PayResp : BaseResp() {
    @JvmField var prepayId: String? = null
    @JvmField var extData: String? = null
    override fun getType() = ConstantsAPI.COMMAND_PAY_BY_WX
}
