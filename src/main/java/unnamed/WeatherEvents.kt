package unnamed

import com.amap.api.location.AMapLocation
import com.jallenia.base.data.bean.WeatherHomeBean

/** 定位结果（添加城市页定位成功时带 location）；reset 为 true 时按保存的城市列表重建首页各城市页 */
class LocationEvent(val location: AMapLocation? = null, val reset: Boolean = false)

/** 首页城市被重新选择（城市列表被替换），首页重建全部城市页 */
class SelectPlaceEvent

/** 刷新首页当前城市的天气 */
class RefreshWeatherEvent

/** 重新定位 */
class RefreshLocationEvent

/** 签到已翻倍 */
class DoubleSignEvent

/** 领取了金币 */
class GoldReceivedEvent

/** 首页当前城市的实况与今天的天气（锁屏、通知栏用） */
class WeatherDataEvent(val realTimeBean: WeatherHomeBean.RealTimeBean, val today: WeatherHomeBean.ItemDailyBean)

/** 登录用户变了（登录、退出） */
class UserChangeEvent

/** 请添加城市页定位（插屏关闭后） */
class LocateCityEvent

/** 关闭添加城市页（二级城市页选好城市后） */
class FinishEvent
