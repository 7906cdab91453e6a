package unnamed

/** 广告开关变化（开通/到期体验会员等）：isShowAd 为 true 时显示广告 */
class AdSwitchEvent(val isShowAd: Boolean)

/** 刷新广告入口 */
class RefreshAdEvent

/** 金币数变化，任务中心等页面刷新金币 */
class PointRefreshEvent
