/*
 * isMember and memberType are plain ints from the server; priceList may be null.
 */
package com.jallenia.base.data.bean

/**
 * 会员信息与会员套餐；memberExceedTime 为到期时间（毫秒）
 */
data class VipInfoBean(
    var isMember: Int = 0,
    var memberType: Int = 0,
    var memberExceedTime: Any? = null,
    var priceList: MutableList<ItemVipPackage>? = null,
) {
    /**
     * select marks the chosen package; both prices stay as text.
     */
    data class ItemVipPackage(
        var price: String = "",
        var fakePrice: String = "",
        var type: String = "",
        var notice: String = "",
        var select: Boolean = false,
    )
}
