/*
 * Resolves a coordinate and place into an address item through the view model's address lookup.
 */
package com.jallenia.weather.ui.weather.viewmodel

import com.jallenia.base.data.bean.MyAddressBean

/**
 * Passes all four arguments to fetchAddressList unchanged.
 */
suspend fun WeatherViewModel.fetchLocationPlace(lon: String, lat: String, placeName: String, placeId: Int) : MyAddressBean.ItemAddressBean {
    return fetchAddressList(lon, lat, placeName, placeId)
}
