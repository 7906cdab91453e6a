package com.jallenia.base.data.net

import com.jallenia.base.data.bean.AppConfigBean
import com.jallenia.base.data.bean.LoginInfoBean
import com.jallenia.base.data.bean.OSSBean
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.bean.VipInfoBean
import com.jallenia.base.data.bean.VipPayWechatBean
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
}
