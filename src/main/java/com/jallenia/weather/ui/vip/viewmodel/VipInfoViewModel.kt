/*
 * Loads member info with its price list, keeps one package marked as selected, and requests the
 * payment configuration for a chosen package type, publishing each result through LiveData for
 * observers. getMemberInfo fills memberInfo either from the server or, on any failed result, from
 * a built-in JSON list, and then calls updateSelectedPackage. updateSelectedPackage flags the
 * entry at selectedIndex and publishes it to selectedPackage, so selectedIndex must be set before
 * that call to take effect. The pay-method flag and the pay-after-login flag are only stored here
 * and are read by callers.
 */
package com.jallenia.weather.ui.vip.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.bean.VipInfoBean
import com.jallenia.base.data.bean.VipPayWechatBean
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.api
import com.jallenia.base.data.net.execute
import com.jallenia.base.manager.LoginManager
import com.jallenia.base.util.LoadingUtils
import com.jallenia.base.util.ToastUtil
import com.google.gson.Gson

class VipInfoViewModel : BaseViewModel<BaseRepository<*>>() {

    var enabled = false
    val memberInfo: MutableLiveData<VipInfoBean> = MutableLiveData()
    val selectedPackage: MutableLiveData<VipInfoBean.ItemVipPackage> = MutableLiveData()
    val payWechatConfig: MutableLiveData<VipPayWechatBean> = MutableLiveData()
    val completed: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Zero-based position in priceList. The default 3 picks the fourth entry, which in the
     * built-in fallback list is the package with type 4.
     */
    var selectedIndex = 3
    /** 选中的支付方式：true 微信，false 余额 */
    private val weChatPaySelected = MutableLiveData(true)
    /** 从“未绑定微信”提示去登录的，登录成功后接着支付 */
    private var payAfterLogin = false

    /**
     * Returns the mutable instance itself, so callers can both observe and switch the pay method.
     */
    fun getWeChatPaySelected(): MutableLiveData<Boolean> = weChatPaySelected

    fun isPayAfterLogin() = payAfterLogin

    fun setPayAfterLogin(value: Boolean) {
        payAfterLogin = value
    }

    /** 套餐随会员信息一起下发：还没有会员信息时去取 */
    fun getVipPackageList() {
        // Once memberInfo holds a value, even the fallback one, this call does not fetch again.
        if (memberInfo.value == null) getMemberInfo()
    }

    fun getMemberInfo() {
        launch(
            {
                execute {
                    val hashMap = hashMapOf<String, String>()
                    // The request is sent with an empty parameter map.
                    api.getMemberInfo(hashMap)
                }
            },
            { result: Result<VipInfoBean?> ->
                when (result) {
                    is Result.Success -> {
                        LoadingUtils.closeDialog()
                        // The result is handed to LoginManager before it is published, so other
                        // code reading LoginManager sees the same member data.
                        LoginManager.setMemberInfo(result.data)
                        memberInfo.value = result.data
                        // The selection is re-applied to the fresh list, because a new list
                        // arrives with its own select flags.
                        updateSelectedPackage()
                    }

                    else -> {
                        // 将 JSON 字符串转换为对象
                        val rec="{\n" +
                                "        \"isMember\": 0,\n" +
                                "        \"memberType\": 0,\n" +
                                "        \"priceList\": [\n" +
                                "            {\n" +
                                "                \"fakePrice\": 8.0,\n" +
                                "                \"price\": 6.0,\n" +
                                "                \"type\": 1,\n" +
                                "                \"notice\": \"体验1个月VIP专属服务\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"fakePrice\": 96.0,\n" +
                                "                \"price\": 50.0,\n" +
                                "                \"type\": 2,\n" +
                                "                \"notice\": \"体验1年VIP专属服务\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"fakePrice\": 6720.0,\n" +
                                "                \"price\": 128.0,\n" +
                                "                \"type\": 3,\n" +
                                "                \"notice\": \"终身享特权纯净体验\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"fakePrice\": 3680.0,\n" +
                                "                \"price\": 12.0,\n" +
                                "                \"type\": 4,\n" +
                                "                \"notice\": \"终身特权仅有开屏广告\"\n" +
                                "            }\n" +
                                "        ]\n" +
                                "    }"
                        // Every non-success result reaches this branch: the built-in JSON gives a
                        // non-member with four packages, so the selection screen can still show
                        // prices.
                        val data = Gson().fromJson(rec,VipInfoBean::class.java)
                        memberInfo.value=data
                        updateSelectedPackage()
                        LoadingUtils.closeDialog()
                        // The failure toast is shown even though fallback data was published.
                        ToastUtil.showShort("网络请求失败")
                    }
                }
            }
        )
    }

    fun getPayWechatConfig(type: String) {
        launch(
            {
                val hashMap = hashMapOf<String, String>()
                // The package type goes to the server under the key memberType.
                hashMap["memberType"] = type
                execute {
                    api.purchaseMember(hashMap)
                }
            },
            { result: Result<VipPayWechatBean?> ->
                when (result) {
                    is Result.Success -> {
                        // Only success publishes a value; on failure observers get nothing, so a
                        // caller waiting on payWechatConfig gets no signal.
                        payWechatConfig.value = result.data
                    }

                    else -> {}
                }
            }
        )
    }

    fun notifyCompleted() {
        // Sets true; nothing in this class sets it back to false.
        completed.value = true
    }

    // Marks the package at selectedIndex as selected and publishes the updated list.
    fun updateSelectedPackage() {
        val currentInfo = memberInfo.value
        val priceList = currentInfo?.priceList
        // With a null list or a negative index nothing changes. With an index at or past the list
        // size, every entry is unselected and selectedPackage keeps its old value. For example,
        // index 5 on a four-entry list selects none.
        if (priceList != null && selectedIndex >= 0) {
            priceList.forEachIndexed { index, pkg ->
                if (index == selectedIndex) {
                    priceList[index].select = true
                    selectedPackage.value = priceList[index]
                } else {
                    priceList[index].select = false
                }
            }
            currentInfo.priceList = priceList
            // The same object is assigned again so that observers of memberInfo are notified of
            // the changed select flags.
            memberInfo.value = currentInfo
        }
    }
}
