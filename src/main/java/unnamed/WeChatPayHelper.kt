/*
 * Hands a server-built payment request to the WeChat app, whose result comes back to the
 * WXPayEntryActivity.
 */
package unnamed

import android.app.Activity
import com.jallenia.base.util.ToastUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信支付：把服务端下单得到的参数交给微信；结果回到 wxapi.WXPayEntryActivity
 */
class WeChatPayHelper(private val activity: Activity) {
    fun pay(request: PayReq) {
        val api = WXAPIFactory.createWXAPI(activity, request.appId)
        // A null appId registers as an empty string.
        api.registerApp(request.appId ?: "")
        // Without WeChat installed the user gets a toast and no request is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showShort("请先安装微信")
            return
        }
        api.sendReq(request)
    }
}
