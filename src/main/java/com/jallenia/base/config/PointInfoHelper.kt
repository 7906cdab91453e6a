/*
 * Process-wide holder; starts as an all-zero bean.
 */
package com.jallenia.base.config

import com.jallenia.base.data.bean.PointInfoBean

/**
 * 当前用户的金币信息（内存中），领取金币后就地更新；point <= 0 表示还没从服务端取过
 */
object PointInfoHelper {
    var pointInfo: PointInfoBean = PointInfoBean()
}
