/*
 * Bundles what the home page shows for one city, so it can be cached and restored as one object.
 */
package com.jallenia.base.data.bean

import com.jallenia.base.data.model.LunarDate

/**
 * 一个城市的首页数据（按 areaId 缓存）：天气、40 日趋势、城市、当天农历与取数时间
 */
class HomeWeatherTotalData {
    var selectPlace: MyAddressBean.ItemAddressBean = MyAddressBean.ItemAddressBean()
    var weatherHomeBean: WeatherHomeBean = WeatherHomeBean()
    var fortyDayTrendBean: FortyDayTrendBean = FortyDayTrendBean()
    var lunarDate: LunarDate = LunarDate()
    /**
     * Stays 0 until a fetch sets it.
     */
    var refreshTime: Long = 0
}
