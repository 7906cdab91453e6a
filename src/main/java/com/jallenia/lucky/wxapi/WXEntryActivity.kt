/*
 * Receives the WeChat SDK callback intent. onCreate lets the SDK parse it and call onReq or onResp
 * on this handler, then finishes, because the activity shows nothing.
 */
package com.jallenia.lucky.wxapi

import android.app.Activity
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * 微信授权登录后微信打开的页面：把授权结果（SendAuth.Resp）转给登录页，然后关闭
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // Posts the raw response on the default EventBus without the sticky flag, so a subscriber
        // for its type must already be registered to receive it.
        EventBus.getDefault().post(resp)
    }
}
