package com.jallenia.base.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 首页列表的一行：position 为 0..7 的位置，1、4 为广告位；itemType 由位置而来
 * （0 顶部、2 逐小时、3 十五日、5 四十日、6 生活指数、7 资讯：资讯来自广告联盟的内容 SDK，不显示广告时随广告位去掉）
 */
class HomeWeatherItemData : MultiItemEntity {
    var position: Int = 0

    override val itemType: Int
        get() = when (position) {
            1, 4 -> 1
            0 -> 0
            2 -> 2
            3 -> 3
            5 -> 4
            6 -> 5
            else -> 6
        }
}
