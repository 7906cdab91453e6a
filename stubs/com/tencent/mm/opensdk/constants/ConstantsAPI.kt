// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which is not served: the command types.
package com.tencent.mm.opensdk.constants

object ConstantsAPI {
    const val COMMAND_SENDAUTH = 1
    const val COMMAND_PAY_BY_WX = 5
}
