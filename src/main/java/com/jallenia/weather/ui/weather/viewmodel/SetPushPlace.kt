/*
 * Submits the chosen push city: the eight arguments become map entries under matching keys, then
 * setPushPlaceRequest runs inside execute.
 */
package com.jallenia.weather.ui.weather.viewmodel

import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute

import java.util.HashMap

/**
 * 提交推送城市
 */
suspend fun setPushPlace(
    chooseCityId: String,
    chooseCityLevel: String,
    chooseProvinceName: String,
    chooseCityName: String,
    chooseAreaName: String,
    chooseStreetName: String,
    chooseLon: String,
    chooseLat: String
): Result<*>{
    // Lon and lat go in as the strings given, with no formatting or checks here.
    val params = HashMap<String, String>()
    params["chooseCityId"] = chooseCityId
    params["chooseCityLevel"] =chooseCityLevel
    params["chooseProvinceName"] = chooseProvinceName
    params["chooseCityName"] = chooseCityName
    params["chooseAreaName"] = chooseAreaName
    params["chooseStreetName"] = chooseStreetName
    params["chooseLon"] = chooseLon
    params["chooseLat"] = chooseLat
    // The untyped Result fits onSetPushPlaceResult, which only checks Success or Error.
    return execute { setPushPlaceRequest(params) }
}
