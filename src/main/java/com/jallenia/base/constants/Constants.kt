package com.jallenia.base.constants

/**
 * 常量
 */
object Constants {
    /** 项目id（广告配置、自有广告请求用） */
    const val projectId = "lucky_weather"

    /** 直辖市：选城市时不作为“已选省份” */
    val MUNICIPALITY_ARR = arrayOf("北京市", "天津市", "上海市", "重庆市")

    /**
     * 首页生活指数的 key（按位置对应服务端返回的前 8 个指数），也是生活指数详情的 lifeIndexType
     * 和友盟统计事件
     */
    val LIFE_UMENG_KEY = arrayOf(
        "chuanyi", "ziwaixian", "ganmao", "yundong", "xiche", "lvyou", "liangshai", "kongtiao"
    )

    /** 排在服务端指数之后的网页类指数；本版本没有网页指数 */
    val LIFE_WEB_URL = emptyArray<String>()
}
