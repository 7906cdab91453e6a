/*
 * Result of getWeatherWarning. The list starts empty, and every ItemBean text field defaults to an
 * empty string.
 */
package com.jallenia.base.data.bean

import java.io.Serializable

/**
 * 天气预警：城市当前生效的预警
 */
class WeatherWarningBean : Serializable {
    var list: List<ItemBean> = ArrayList()

    class ItemBean : Serializable {
        var title: String = ""
        var type: String = ""
        var level: String = ""
        var pubTime: String = ""
        var description: String = ""
    }
}
