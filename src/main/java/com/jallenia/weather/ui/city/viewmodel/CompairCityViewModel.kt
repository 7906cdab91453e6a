/*
 * Holds the state for comparing two cities' weather and for drilling down a place hierarchy to
 * pick a city. findProvinces loads level-1 places into placeList. selectCityPlace then replaces
 * placeList with the children of the tapped place and remembers that place in currentPlace, so
 * markSelectedPlaces can put a municipality first and flag entries that match added addresses.
 * getRealCompairInfo requests contrast data for two area ids and publishes the first two results
 * to the two comparison LiveData fields. All network work goes through the base class launch,
 * which hands results to the success callbacks.
 */
package com.jallenia.weather.ui.city.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.constants.Constants
import com.jallenia.base.data.bean.MyAddressBean
import com.jallenia.base.data.bean.WeatherAreaBean
import com.jallenia.base.data.model.Place
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.api
import com.jallenia.base.data.net.execute
import unnamed.CityRepository

/**
 * 城市对比Model
 */
class CompairCityViewModel :
    BaseViewModel<CityRepository>() {



    private val firstCompairArea = MutableLiveData<WeatherAreaBean>()
    private val secondCompairArea = MutableLiveData<WeatherAreaBean>()
    private val placeList = MutableLiveData<MutableList<Place>>()

    fun getFirstCompairArea() = firstCompairArea

    fun getSecondCompairArea() = secondCompairArea


    fun getPlaceList() = placeList

    private var alreadySelected = MutableLiveData<Boolean>()

    private var selectedPlace = MutableLiveData<Place>()
    //直辖市时插入列表首位的place
    private var currentPlace = Place()

    //已添加的地址，用于标记已选
    private var selectedAddresses = ArrayList<MyAddressBean.RequestAddressBean>()

    /**
     * 查询省级地址列表
     */
    fun findProvinces(){
        findPlaceByLevel("1")
    }

    /**
     * The level is passed as a string, such as "1" for provinces, and the result replaces the
     * whole of placeList.
     */
    fun findPlaceByLevel(level: String){
        launch(
            block = { getMRepository().getPlacesByLevel(level) },
            success = { data ->
                placeList.value = data

            }
        )
    }

    fun getRealCompairInfo(areaId: String,otherAreaId: String) {
        launch(
            block = {
                var map = HashMap<String, String>()
                map["areaId"] = areaId
                map["areaIdTwo"] = otherAreaId
                execute { api.getAreaContrast(map) }
            },
            success = { data ->
                if (data is Result.Success) {
                    // This cast assumes that the success payload is an ArrayList of
                    // WeatherAreaBean.
                    var list = data.data as ArrayList<WeatherAreaBean>
                    // With fewer than two results, both fields stay unchanged, so observers keep
                    // the last comparison.
                    if(list.size > 1 ){
                        firstCompairArea.value = list.get(0)
                        secondCompairArea.value = list.get(1)
                    }

                }
            }
        )
    }


    fun selectCityPlace(position: Int){
        if(placeList.value?.get(position) != null){
            val place = placeList.value?.get(position)!!


            // Tapping a place that is already marked stops here, leaving placeList, selectedPlace
            // and currentPlace unchanged.
            if(place.isSelect){
                alreadySelected.value = false
                return
            }

            // Municipality names are not kept as selectedPlace, but their child places are still
            // loaded, with the municipality itself first (currentPlace).
            if(!Constants.MUNICIPALITY_ARR.contains(place.name)){
                selectedPlace.value = place
            }
            // This is set before the child request starts, so markSelectedPlaces sees this place
            // when the response arrives.
            currentPlace = place

            launch(
                block = { getMRepository().getChildPlaces(place.id.toString()) },
                success = { data ->
                    placeList.value = markSelectedPlaces(data)

                }
            )

        }
    }

    private fun markSelectedPlaces(places: MutableList<Place>): MutableList<Place> {
        // The municipality is prepended only when it was tapped below level 1. A municipality
        // tapped from the level-1 province list is not prepended. The places list is changed in
        // place before it is mapped.
        if(currentPlace.level != "1" && Constants.MUNICIPALITY_ARR.contains(currentPlace.name)){
            places.add(0,currentPlace)
        }
        return places.map { place ->
            place.apply {
                // Flags are set only when an id matches an added address's areaId and are never
                // cleared here, so a place that is already true stays true.
                selectedAddresses.forEach { address ->
                    if (id == address.areaId) {
                        isSelect = true
                    }
                }
            }
        }.toMutableList()
    }

}
