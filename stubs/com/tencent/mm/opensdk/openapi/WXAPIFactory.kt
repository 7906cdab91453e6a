// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk) and the WeChat app, which cannot be had.
// sendReq answers the way WeChat does, by opening the app's <package>.wxapi.WXEntryActivity (login)
// or WXPayEntryActivity (pay) with the answer in the intent, which handleIntent reads back.
// Login answers with a one-use auth code for the stand-in's WeChat user (the server stand-in
// exchanges it, as the app's backend would with WeChat). Pay answers "not paid" (cancelled) unless
// a test sets WeChatStandIn.payPaid; a paid answer first tells the server stand-in the order is paid.
package com.tencent.mm.opensdk.openapi

import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import java.util.UUID

object WXAPIFactory {
    @JvmStatic
    @JvmOverloads
    fun createWXAPI(context: Context, appId: String?, checkSignature: Boolean = true): IWXAPI = StandInWXAPI(context)
}

/** The stand-in WeChat user and its test hooks. */
object WeChatStandIn {
    /** A test hook: WeChat Pay answers "paid" only while a test has set this. */
    @JvmField var payPaid = false
    @JvmField var unionid = "wx-standin-user"
    @JvmField var nickname = "微信用户"
    /** Auth codes handed out: code → (unionid, expiry ms). */
    private val codes = HashMap<String, Pair<String, Long>>()

    @Synchronized
    fun issueCode(): String = UUID.randomUUID().toString().take(16).also { codes[it] = unionid to System.currentTimeMillis() + 5 * 60_000 }

    /** WeChat's code exchange: the user's unionid for a live code (each code works once), else null. */
    @Synchronized
    fun exchangeCode(code: String): String? = codes.remove(code)?.takeIf { it.second > System.currentTimeMillis() }?.first

    fun reset() {
        payPaid = false
        unionid = "wx-standin-user"
        nickname = "微信用户"
    }
}

private const val TYPE = "_wxapi_command_type"
private const val ERR = "_wxapi_baseresp_errcode"
private const val PREPAY = "_wxapi_payresp_prepayid"
private const val CODE = "_wxapi_sendauth_resp_token"
private const val STATE = "_wxapi_sendauth_resp_state"

private class StandInWXAPI(private val context: Context) : IWXAPI {
    override fun registerApp(appId: String) = true

    override fun isWXAppInstalled() = true

    override fun sendReq(req: BaseReq): Boolean {
        val pkg = context.packageName
        val answer = Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(TYPE, req.getType())
        when (req) {
            is PayReq -> {
                val paid = WeChatStandIn.payPaid && server.UserRoutes.wechatPayNotify(req.prepayId ?: "")
                answer.setClassName(pkg, "$pkg.wxapi.WXPayEntryActivity").putExtra(PREPAY, req.prepayId)
                    .putExtra(ERR, if (paid) BaseResp.ErrCode.ERR_OK else BaseResp.ErrCode.ERR_USER_CANCEL)
            }
            is SendAuth.Req -> answer.setClassName(pkg, "$pkg.wxapi.WXEntryActivity")
                .putExtra(ERR, BaseResp.ErrCode.ERR_OK).putExtra(CODE, WeChatStandIn.issueCode()).putExtra(STATE, req.state)
            else -> return false
        }
        context.applicationContext.startActivity(answer)
        return true
    }

    override fun handleIntent(intent: Intent, handler: IWXAPIEventHandler): Boolean {
        val resp: BaseResp = when (intent.getIntExtra(TYPE, 0)) {
            ConstantsAPI.COMMAND_PAY_BY_WX -> PayResp().apply { prepayId = intent.getStringExtra(PREPAY) }
            ConstantsAPI.COMMAND_SENDAUTH -> SendAuth.Resp().apply {
                code = intent.getStringExtra(CODE); state = intent.getStringExtra(STATE)
            }
            else -> return false
        }
        resp.errCode = intent.getIntExtra(ERR, BaseResp.ErrCode.ERR_USER_CANCEL)
        handler.onResp(resp)
        return true
    }
}
