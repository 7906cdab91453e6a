package com.jallenia.base.data.net

import com.jallenia.base.data.bean.AppConfigBean
import com.jallenia.base.data.bean.FortyDayTrendBean
import com.jallenia.base.data.bean.LoginInfoBean
import com.jallenia.base.data.bean.LotteryData
import com.jallenia.base.data.bean.MyAddressBean
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.bean.VipInfoBean
import com.jallenia.base.data.bean.WeatherDailyBeanV2
import com.jallenia.base.data.bean.WeatherHomeBean
import com.jallenia.base.data.bean.WeatherShortBean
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

    /** 会员信息 */
    @FormUrlEncoded
    @POST("getMemberInfo")
    suspend fun getMemberInfo(@FieldMap params: HashMap<String, String>): BaseResponse<VipInfoBean>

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

    /** 设置推送天气的城市 */
    @FormUrlEncoded
    @POST("setChooseCity")
    suspend fun setChooseCity(@FieldMap params: HashMap<String, String>): BaseResponse<Any?>

    /** 进行中的福利抽奖 */
    @FormUrlEncoded
    @POST("ongoingLotteryList")
    suspend fun ongoingLotteryList(@FieldMap params: HashMap<String, String>): BaseResponse<LotteryData>

    /** 某一天的天气详情（cityId、lon、lat、day：0 昨天、1 今天……） */
    @FormUrlEncoded
    @POST("getDailyWeather")
    suspend fun getDailyWeather(@FieldMap params: HashMap<String, String>): BaseResponse<WeatherDailyBeanV2.ItemWeatherDailyBeanV2>
}
