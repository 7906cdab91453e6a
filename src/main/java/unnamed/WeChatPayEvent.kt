package unnamed

import org.greenrobot.eventbus.EventBus

/**
 * 微信支付结果（粘性事件，由 wxapi.WXPayEntryActivity 发出）；type 3 为支付成功。处理后 consume()
 */
class WeChatPayEvent(val type: Int) {
    fun consume() {
        EventBus.getDefault().removeStickyEvent(this)
    }
}
