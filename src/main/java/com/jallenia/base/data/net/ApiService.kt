package com.jallenia.base.data.net

import com.jallenia.base.data.bean.AppConfigBean
import com.jallenia.base.data.bean.AirQualityHourBean
import com.jallenia.base.data.bean.FortyWeatherBean
import com.jallenia.base.data.bean.LifeIndexDetailBean
import com.jallenia.base.data.bean.MinuteRainBean
import com.jallenia.base.data.bean.WeatherCurrentDetailBean
import com.jallenia.base.data.bean.WeatherWarningBean
import com.jallenia.base.data.bean.FortyDayTrendBean
import com.jallenia.base.data.bean.HolidayData
import com.jallenia.base.data.bean.GetLuckBean
import com.jallenia.base.data.bean.IdiomExtraRewardBean
import com.jallenia.base.data.bean.IdiomGuessDetail
import com.jallenia.base.data.bean.LotteryData
import com.jallenia.base.data.bean.LotteryDetailBean
import com.jallenia.base.data.bean.LuckBean
import com.jallenia.base.data.bean.StormBean
import com.jallenia.base.data.bean.SubmitAnswer
import com.jallenia.base.data.bean.LoginInfoBean
import com.jallenia.base.data.bean.MyAddressBean
import com.jallenia.base.data.bean.TodayInHistoryBean
import com.jallenia.base.data.bean.PointInfoBean
import com.jallenia.base.data.bean.OSSBean
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.bean.TaskCenterData
import com.jallenia.base.data.bean.TuiANumData
import com.jallenia.base.data.bean.VipInfoBean
import com.jallenia.base.data.bean.WeatherDailyBeanV2
import com.jallenia.base.data.bean.WeatherHomeBean
import com.jallenia.base.data.bean.WeatherShortBean
import com.jallenia.base.data.bean.VipPayWechatBean
import com.jallenia.base.data.bean.WithdrawMethodBean
import com.jallenia.base.data.bean.WithdrawRecordBean
import com.jallenia.base.data.model.WithdrawAgreementBean
import com.jallenia.base.data.model.WithdrawLogBean
import com.jallenia.base.data.bean.YiJiDetailBean
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 服务端接口，每个接口以表单提交参数
 */
interface ApiService {
    /** 应用配置 */
    @FormUrlEncoded
    @POST("getAppConfig")
    suspend fun getAppConfig(@FieldMap params: HashMap<String, String>): BaseResponse<AppConfigBean>

    /** 游客注册（同一设备返回同一游客） */
    @FormUrlEncoded
    @POST("doRegisterTourist")
    suspend fun doRegisterTourist(@FieldMap params: HashMap<String, String>): BaseResponse<LoginInfoBean>

    /** 发送短信验证码 */
    @FormUrlEncoded
    @POST("sendMobileCode")
    suspend fun sendMobileCode(@FieldMap params: HashMap<String, String>): BaseResponse<Any?>

    /** 手机号 + 验证码登录（游客时绑定到当前账号） */
    @FormUrlEncoded
    @POST("doMobileLogin")
    suspend fun doMobileLogin(@FieldMap params: HashMap<String, String>): BaseResponse<LoginInfoBean>

    /** 本机号码一键登录（运营商 token） */
    @FormUrlEncoded
    @POST("doMobileCodeLogin")
    suspend fun doMobileCodeLogin(@FieldMap params: HashMap<String, String>): BaseResponse<LoginInfoBean>

    /** 微信登录 / 绑定微信（微信授权 code） */
    @FormUrlEncoded
    @POST("doBindWechat")
    suspend fun doBindWechat(@FieldMap params: HashMap<String, String>): BaseResponse<LoginInfoBean>

    /** 注销账号：删除当前账号，返回本设备的新游客 */
    @FormUrlEncoded
    @POST("cancelLogin")
    suspend fun cancelLogin(@FieldMap params: HashMap<String, String>): BaseResponse<LoginInfoBean>

    /** 反馈图片的上传参数 */
    @FormUrlEncoded
    @POST("getOSSParam")
    suspend fun getOSSParam(@FieldMap params: HashMap<String, String>): BaseResponse<OSSBean>

    /** 提交意见反馈 */
    @FormUrlEncoded
    @POST("feedBack")
    suspend fun feedBack(@FieldMap params: HashMap<String, String>): BaseResponse<Any?>

    /** 会员信息 */
    @FormUrlEncoded
    @POST("getMemberInfo")
    suspend fun getMemberInfo(@FieldMap params: HashMap<String, String>): BaseResponse<VipInfoBean>

    /** 购买会员：下单，返回微信支付参数 */
    @FormUrlEncoded
    @POST("purchaseMember")
    suspend fun purchaseMember(@FieldMap params: HashMap<String, String>): BaseResponse<VipPayWechatBean>

    /** 领取双倍金币 */
    @FormUrlEncoded
    @POST("receiveDoublePoint")
    suspend fun receiveDoublePoint(@FieldMap params: HashMap<String, String>): BaseResponse<ReceiveGoldData>

    /** 领取定时红包金币 */
    @FormUrlEncoded
    @POST("receiveRedPacketPoint")
    suspend fun receiveRedPacketPoint(@FieldMap params: HashMap<String, String>): BaseResponse<ReceiveGoldData>

    /** 确认设备号 */
    @FormUrlEncoded
    @POST("upgradeDeviceId")
    suspend fun upgradeDeviceId(@FieldMap params: HashMap<String, String>): BaseResponse<Any?>

    /** 任务中心数据 */
    @FormUrlEncoded
    @POST("getTaskCenterData")
    suspend fun getTaskCenterData(@FieldMap params: HashMap<String, String>): BaseResponse<TaskCenterData>

    /** 推啊游戏今日次数 */
    @FormUrlEncoded
    @POST("queryTuiaGameNumber")
    suspend fun queryTuiaGameNumber(@FieldMap params: HashMap<String, String>): BaseResponse<TuiANumData>

    /** 签到 */
    @FormUrlEncoded
    @POST("doSign")
    suspend fun doSign(@FieldMap params: HashMap<String, String>): BaseResponse<ReceiveGoldData>

    /** 签到翻倍 */
    @FormUrlEncoded
    @POST("receiveDoubleSignPoint")
    suspend fun receiveDoubleSignPoint(@FieldMap params: HashMap<String, String>): BaseResponse<ReceiveGoldData>

    /** 领取日常任务金币（dailyType） */
    @FormUrlEncoded
    @POST("receiveDailyTaskPoint")
    suspend fun receiveDailyTaskPoint(@FieldMap params: HashMap<String, String>): BaseResponse<ReceiveGoldData>

    /** 我保存的城市 */
    @FormUrlEncoded
    @POST("getMyAddressList")
    suspend fun getMyAddressList(@FieldMap params: HashMap<String, String>): BaseResponse<MyAddressBean>

    /** 存下我的城市列表（list：城市的 JSON 数组，按首页顺序） */
    @FormUrlEncoded
    @POST("saveMyAddressList")
    suspend fun saveMyAddressList(@FieldMap params: HashMap<String, String>): BaseResponse<Any?>

    /** 城市今天的简要天气（cityId、lon、lat） */
    @FormUrlEncoded
    @POST("todaySkycon")
    suspend fun todaySkycon(@FieldMap params: HashMap<String, String>): BaseResponse<WeatherShortBean>

    /** 首页天气（cityId、lon、lat） */
    @FormUrlEncoded
    @POST("getHomeWeatherInfo")
    suspend fun getHomeWeatherInfo(@FieldMap params: HashMap<String, String>): BaseResponse<WeatherHomeBean>

    /** 40 日趋势（cityId、lon、lat） */
    @FormUrlEncoded
    @POST("getFortyDayTrend")
    suspend fun getFortyDayTrend(@FieldMap params: HashMap<String, String>): BaseResponse<FortyDayTrendBean>

    /** 文字转语音（text），返回 data:audio/mp3;base64, 开头的音频 */
    @FormUrlEncoded
    @POST("text2audio")
    suspend fun text2audio(@FieldMap params: HashMap<String, String>): BaseResponse<String>

    /** 某年某月（及其日历格子里相邻几天）的节假日 */
    @FormUrlEncoded
    @POST("getHoliday")
    suspend fun getHoliday(@FieldMap params: HashMap<String, String>): BaseResponse<List<HolidayData>>

    /** 历史上的今天（month、day） */
    @FormUrlEncoded
    @POST("todayInHistory")
    suspend fun todayInHistory(@FieldMap params: HashMap<String, String>): BaseResponse<List<TodayInHistoryBean>>

    /** 领取绑定手机金币 */
    @FormUrlEncoded
    @POST("receiveBindMobilePoint")
    suspend fun receiveBindMobilePoint(@FieldMap params: HashMap<String, String>): BaseResponse<ReceiveGoldData>

    /** 领取绑定微信金币 */
    @FormUrlEncoded
    @POST("receiveBindWechatPoint")
    suspend fun receiveBindWechatPoint(@FieldMap params: HashMap<String, String>): BaseResponse<ReceiveGoldData>

    /** 金币信息 */
    @FormUrlEncoded
    @POST("pointInfo")
    suspend fun pointInfo(@FieldMap params: HashMap<String, String>): BaseResponse<PointInfoBean>
    /** 设置推送天气的城市 */
    @FormUrlEncoded
    @POST("setChooseCity")
    suspend fun setChooseCity(@FieldMap params: HashMap<String, String>): BaseResponse<Any?>

    /** 幸运转盘状态 */
    @FormUrlEncoded
    @POST("turntableInfo")
    suspend fun turntableInfo(@FieldMap params: HashMap<String, String>): BaseResponse<LuckBean>

    /** 幸运转盘抽奖 */
    @FormUrlEncoded
    @POST("turntableDraw")
    suspend fun turntableDraw(@FieldMap params: HashMap<String, String>): BaseResponse<GetLuckBean>

    /** 猜成语题目（number） */
    @FormUrlEncoded
    @POST("idiomGuessDetail")
    suspend fun idiomGuessDetail(@FieldMap params: HashMap<String, String>): BaseResponse<IdiomGuessDetail>

    /** 猜成语作答（idiomGuessId, answer） */
    @FormUrlEncoded
    @POST("submitAnswer")
    suspend fun submitAnswer(@FieldMap params: HashMap<String, String>): BaseResponse<SubmitAnswer>

    /** 猜成语额外奖励状态 */
    @FormUrlEncoded
    @POST("idiomExtraRewardStatus")
    suspend fun idiomExtraRewardStatus(@FieldMap params: HashMap<String, String>): BaseResponse<IdiomExtraRewardBean>

    /** 领取猜成语额外奖励（number） */
    @FormUrlEncoded
    @POST("receiveExtraRewardPoint")
    suspend fun receiveExtraRewardPoint(@FieldMap params: HashMap<String, String>): BaseResponse<ReceiveGoldData>

    /** 进行中的抽奖 */
    @FormUrlEncoded
    @POST("ongoingLotteryList")
    suspend fun ongoingLotteryList(@FieldMap params: HashMap<String, String>): BaseResponse<LotteryData>

    /** 某一天的天气详情（cityId、lon、lat、day：0 昨天、1 今天……） */
    @FormUrlEncoded
    @POST("getDailyWeather")
    suspend fun getDailyWeather(@FieldMap params: HashMap<String, String>): BaseResponse<WeatherDailyBeanV2.ItemWeatherDailyBeanV2>
    /** 抽奖详情（lotteryId） */
    @FormUrlEncoded
    @POST("lotteryDetail")
    suspend fun lotteryDetail(@FieldMap params: HashMap<String, String>): BaseResponse<LotteryDetailBean>

    /** 参与抽奖（lotteryId） */
    @FormUrlEncoded
    @POST("joinLottery")
    suspend fun joinLottery(@FieldMap params: HashMap<String, String>): BaseResponse<ReceiveGoldData>

    /** 消红包进度 */
    @FormUrlEncoded
    @POST("barrierProgress")
    suspend fun barrierProgress(@FieldMap params: HashMap<String, String>): BaseResponse<StormBean>

    /** 消一个红包 */
    @FormUrlEncoded
    @POST("barrier")
    suspend fun barrier(@FieldMap params: HashMap<String, String>): BaseResponse<ReceiveGoldData>

    /** 提现方式 */
    @FormUrlEncoded
    @POST("getWithdrawMethod")
    suspend fun getWithdrawMethod(@FieldMap params: HashMap<String, String>): BaseResponse<WithdrawMethodBean>

    /** 最近一次提现申请 */
    @FormUrlEncoded
    @POST("withdrawQueryResult")
    suspend fun withdrawQueryResult(@FieldMap params: HashMap<String, String>): BaseResponse<WithdrawLogBean>

    /** 提现协议地址 */
    @FormUrlEncoded
    @POST("withdrawAgreement")
    suspend fun withdrawAgreement(@FieldMap params: HashMap<String, String>): BaseResponse<WithdrawAgreementBean>

    /** 实名提现（mobile, realName, idCardNo, uniqueCode, oaid） */
    @FormUrlEncoded
    @POST("withdrawSubmit")
    suspend fun withdrawSubmit(@FieldMap params: HashMap<String, String>): BaseResponse<ReceiveGoldData>

    /** 修改失败的提现申请（…, withdrawApplyId） */
    @FormUrlEncoded
    @POST("withdrawEdit")
    suspend fun withdrawEdit(@FieldMap params: HashMap<String, String>): BaseResponse<Any?>

    /** 已提现的档位 */
    @FormUrlEncoded
    @POST("queryWithdrawRecord")
    suspend fun queryWithdrawRecord(@FieldMap params: HashMap<String, String>): BaseResponse<WithdrawRecordBean>

    /** 提现（uniqueCode） */
    @FormUrlEncoded
    @POST("withDraw")
    suspend fun withDraw(@FieldMap params: HashMap<String, String>): BaseResponse<PointInfoBean>

    /** 宜忌查询：searchType "1" 宜 / "2" 忌，searchValue 事项，startDate..endDate（yyyy-MM-dd），justLookWeekend "1" 只看周末 */
    @FormUrlEncoded
    @POST("searchYiJi")
    suspend fun searchYiJi(@FieldMap params: HashMap<String, String>): BaseResponse<YiJiDetailBean>

    /** 当前天气详情与空气质量（cityId、lon、lat） */
    @FormUrlEncoded
    @POST("getCurrentWeatherDetail")
    suspend fun getCurrentWeatherDetail(@FieldMap params: HashMap<String, String>): BaseResponse<WeatherCurrentDetailBean>

    /** 未来 24 小时空气质量（cityId、lon、lat） */
    @FormUrlEncoded
    @POST("getAirQualityHour")
    suspend fun getAirQualityHour(@FieldMap params: HashMap<String, String>): BaseResponse<AirQualityHourBean>

    /** 分钟级降雨（cityId、lon、lat） */
    @FormUrlEncoded
    @POST("minuteRain")
    suspend fun minuteRain(@FieldMap params: HashMap<String, String>): BaseResponse<MinuteRainBean>

    /** 生活指数详情（cityId、lon、lat、lifeIndexType） */
    @FormUrlEncoded
    @POST("lifeIndexDetail")
    suspend fun lifeIndexDetail(@FieldMap params: HashMap<String, String>): BaseResponse<LifeIndexDetailBean>

    /** 40 日逐日天气（cityId、lon、lat） */
    @FormUrlEncoded
    @POST("getFortyDayWeather")
    suspend fun getFortyDayWeather(@FieldMap params: HashMap<String, String>): BaseResponse<FortyWeatherBean>

    /** 天气预警（cityId、lon、lat） */
    @FormUrlEncoded
    @POST("getWeatherWarning")
    suspend fun getWeatherWarning(@FieldMap params: HashMap<String, String>): BaseResponse<WeatherWarningBean>
}
