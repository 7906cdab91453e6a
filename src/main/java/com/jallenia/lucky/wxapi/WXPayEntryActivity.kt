/*
 * Receives WeChat payment results. onCreate hands the intent to the SDK, which calls onResp, and
 * then the activity finishes right away.
 */
package com.jallenia.lucky.wxapi

import android.app.Activity
import android.os.Bundle
import com.jallenia.base.util.ToastUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import unnamed.WeChatPayEvent

/**
 * 微信支付完成后微信打开的页面：支付成功发出 WeChatPayEvent(3)，否则提示未支付，然后关闭
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The event is sticky, so a subscriber that registers after this activity has closed
            // still receives it.
            EventBus.getDefault().postSticky(WeChatPayEvent(3))
        } else {
            // Every non-OK code, including a cancel, ends here with only a toast, and no event is
            // posted.
            ToastUtil.showShort("支付未完成")
        }
    }
}
