package com.jallenia.base.data.net

import com.jallenia.base.data.bean.AppConfigBean
import com.jallenia.base.data.bean.HolidayData
import com.jallenia.base.data.bean.LoginInfoBean
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.bean.TodayInHistoryBean
import com.jallenia.base.data.bean.VipInfoBean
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

    /** 某年某月（及其日历格子里相邻几天）的节假日 */
    @FormUrlEncoded
    @POST("getHoliday")
    suspend fun getHoliday(@FieldMap params: HashMap<String, String>): BaseResponse<List<HolidayData>>

    /** 历史上的今天（month、day） */
    @FormUrlEncoded
    @POST("todayInHistory")
    suspend fun todayInHistory(@FieldMap params: HashMap<String, String>): BaseResponse<List<TodayInHistoryBean>>

    /** 完成一次日常任务（dailyType）领金币 */
    @FormUrlEncoded
    @POST("receiveDailyTaskPoint")
    suspend fun receiveDailyTaskPoint(@FieldMap params: HashMap<String, String>): BaseResponse<ReceiveGoldData>

    /** 宜忌查询：searchType "1" 宜 / "2" 忌，searchValue 事项，startDate..endDate（yyyy-MM-dd），justLookWeekend "1" 只看周末 */
    @FormUrlEncoded
    @POST("searchYiJi")
    suspend fun searchYiJi(@FieldMap params: HashMap<String, String>): BaseResponse<YiJiDetailBean>
}
