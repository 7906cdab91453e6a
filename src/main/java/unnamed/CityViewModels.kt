/*
 * Backs the add-city and manage-city pages. CityRepository filters the bundled place table with
 * row predicates. AddCityViewModel marks places that are already saved, sends a chosen province to
 * the secondary page, or saves the chosen place into LocalPlaceManager, makes it current and
 * uploads the whole saved list. EditCityViewModel reads the saved and located cities and flags
 * which is current and which is the push city. It then fetches today's weather for each and writes
 * order, deletions and the push choice back locally and to the server, posting LocationEvent(reset
 * = true) after order or deletion changes.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.bean.MyAddressBean
import com.jallenia.base.data.bean.MyAddressBean.ItemAddressBean
import com.jallenia.base.data.model.Place
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.api
import com.jallenia.base.data.net.execute
import com.jallenia.weather.manager.LocalPlaceManager
import com.jallenia.weather.ui.weather.viewmodel.onSetPushPlaceResult
import com.jallenia.weather.ui.weather.viewmodel.setPushPlace
import org.greenrobot.eventbus.EventBus

/** 选城市页的地区查询（assets/places.csv） */
class CityRepository : BaseRepository<Any>() {
    /** 热门城市：全部地级市 */
    fun hotPlaces(): MutableList<Place> = PlaceTable.query { it[2] == "2" }

    /** 全部省级地区 */
    fun provinces(): MutableList<Place> = PlaceTable.query { it[2] == "1" }

    /**
     * Compares the parent column (index 3) as text, so parentId 42 matches only rows holding
     * exactly "42". An id with no child rows gives an empty list.
     */
    fun children(parentId: Int): MutableList<Place> = PlaceTable.query { it[3] == parentId.toString() }

    /** 名称含 key 的市、区县 */
    fun search(key: String): MutableList<Place> = PlaceTable.query { it[2] != "1" && it[1].contains(key) }

    /**
     * Candidates come from PlaceTable.near. The list may be empty, and addLocationCity falls back
     * to the first hot place in that case.
     */
    fun near(lon: Double, lat: Double): MutableList<Place> = PlaceTable.near(lon, lat, 1.0)
}

/** 已保存的城市（LocalPlaceManager 的顺序）交给服务端：重新登录、换设备后首页从服务端取回 */
private suspend fun saveAddressListToServer() =
    execute { api.saveMyAddressList(hashMapOf("list" to Gson().toJson(LocalPlaceManager.getAddressList()))) }

/**
 * 添加城市、二级城市页：热门 / 省份 / 搜索三张表，选中地区后存入城市列表（LocalPlaceManager）并设为当前城市
 */
class AddCityViewModel : BaseViewModel<CityRepository>() {
    val loadingLiveData = MutableLiveData<Boolean>()
    /** 选中地区后：true 已添加，false 已在列表里 */
    val addCityLiveData = MutableLiveData<Boolean>()
    /** 选中的省有下级地区：去二级城市页 */
    val secondaryPlaceLiveData = MutableLiveData<Place>()
    /**
     * The select* methods read positions back from these lists, so a position must refer to the
     * list most recently posted.
     */
    val hotPlaceLiveData = MutableLiveData<MutableList<Place>>()
    val searchPlaceLiveData = MutableLiveData<MutableList<Place>>()
    val placeLiveData = MutableLiveData<MutableList<Place>>()
    /** 定位城市已保存 */
    val locationCityLiveData = MutableLiveData<ItemAddressBean>()

    /**
     * Cities the page already shows, passed in through setAddedCities. They count as added even
     * when LocalPlaceManager's list lacks them.
     */
    private var addedCities: List<ItemAddressBean> = emptyList()
    private var positionBean: ItemAddressBean? = null
    /** 二级城市页的上级地区；null 为添加城市页 */
    private var parent: Place? = null

    fun setAddedCities(list: List<ItemAddressBean>) { addedCities = list }

    fun setPositionBean(bean: ItemAddressBean?) { positionBean = bean }

    /**
     * A place counts as added when its areaId matches any entry in the saved list, the
     * page-supplied list, the passed-in position bean or the stored location city. listOfNotNull
     * drops whichever of the last two is null, so an absent bean never matches.
     */
    private fun isAdded(id: Int): Boolean {
        val saved = LocalPlaceManager.getAddressList() + addedCities + listOfNotNull(positionBean, LocalPlaceManager.getLocationAddress())
        return saved.any { it.areaId == id }
    }

    /**
     * Sets isSelect on each place in place and returns the same list, so observers receive the
     * marked objects themselves.
     */
    private fun mark(list: MutableList<Place>) = list.onEach { it.isSelect = isAdded(it.id) }

    fun loadPlaces() {
        hotPlaceLiveData.value = mark(mRepository.hotPlaces())
        // Once loadChildren has set parent, the lower table shows that parent's children instead
        // of the provinces.
        placeLiveData.value = mark(parent?.let { mRepository.children(it.id) } ?: mRepository.provinces())
    }

    /** 二级城市页：列出 place 的下级地区 */
    fun loadChildren(place: Place) {
        // Remembered so that later loadPlaces and choose calls treat the page as the secondary
        // page.
        parent = place
        placeLiveData.value = mark(mRepository.children(place.id))
    }

    fun searchPlace(key: String) {
        // A blank key trims to "", which every name contains, so all non-province rows come back.
        searchPlaceLiveData.value = mark(mRepository.search(key.trim()))
    }

    /**
     * An out-of-range position, or a list not yet loaded, gives null, and choose ignores null.
     */
    fun selectHotPlace(position: Int) = choose(hotPlaceLiveData.value?.getOrNull(position))

    fun selectSearchPlace(position: Int) = choose(searchPlaceLiveData.value?.getOrNull(position))

    fun selectPlace(position: Int) = choose(placeLiveData.value?.getOrNull(position))

    /** 省（有下级）去二级页；市、区县加入城市列表并设为当前城市 */
    private fun choose(place: Place?) {
        place ?: return
        // Only on the top page does a level "1" place with child rows open the secondary page. A
        // province without children, or any place picked on the secondary page, falls through and
        // is saved like a city.
        if (place.level == "1" && parent == null && mRepository.children(place.id).isNotEmpty()) {
            secondaryPlaceLiveData.value = place
            return
        }
        // An already saved place posts false and stores nothing.
        if (isAdded(place.id)) {
            addCityLiveData.value = false
            return
        }
        // The place is stored and made current before the upload starts, so the local list changes
        // whatever the upload's outcome.
        LocalPlaceManager.saveAddress(MyAddressBean.RequestAddressBean(place.id, place.lat, place.lon, place.name))
        LocalPlaceManager.setSelectPlace(place.id)
        // 服务端存好后再回首页（回首页时本页关闭）
        launch(block = { saveAddressListToServer() }, success = { addCityLiveData.value = true })
    }

    /** 定位成功：取最近的市、区县作为定位城市 */
    fun addLocationCity(lon: String, lat: String, name: String?, placeId: Int) {
        val lo = lon.toDouble()
        val la = lat.toDouble()
        // Picks the candidate with the smallest squared difference in degrees, treating a missing
        // lon or lat as 0. For example, from (116.40, 39.90) a place at (116.45, 39.92) scores
        // 0.0029 and beats one at (116.30, 39.95), which scores 0.0125.
        val nearest = mRepository.near(lo, la).minByOrNull {
            Math.pow((it.lon ?: "0").toDouble() - lo, 2.0) + Math.pow((it.lat ?: "0").toDouble() - la, 2.0)
        } ?: mRepository.hotPlaces().first()
        // The bean keeps the device's own coordinates rather than the matched place's. The given
        // name wins unless it is null or empty, and a missing level becomes 2.
        val bean = ItemAddressBean(areaId = nearest.id, areaName = name?.takeIf { it.isNotEmpty() } ?: nearest.name,
            areaLevel = nearest.level?.toInt() ?: 2, lon = lon, lat = lat)
        // Saved as the location city and made current before observers are told.
        LocalPlaceManager.saveLocationAddress(bean)
        LocalPlaceManager.setSelectPlace(bean.areaId)
        locationCityLiveData.value = bean
    }
}

/**
 * 城市管理页：已保存的城市（LocalPlaceManager），定位城市，编辑模式、删除、推送城市、排序
 */
class EditCityViewModel : BaseViewModel<CityRepository>() {
    /**
     * The LiveData stay private; the getters below hand them out read-only, so only this class
     * posts values.
     */
    private val loadFinished = MutableLiveData<Boolean>()
    private val cityList = MutableLiveData<MutableList<ItemAddressBean>>()
    private val positionCity = MutableLiveData<ItemAddressBean>()
    private val editMode = MutableLiveData(false)

    fun loadFinished(): LiveData<Boolean> = loadFinished
    fun cityList(): LiveData<MutableList<ItemAddressBean>> = cityList
    fun positionCity(): LiveData<ItemAddressBean> = positionCity
    fun editMode(): LiveData<Boolean> = editMode

    fun setEditMode(mode: Boolean) { editMode.value = mode }

    /**
     * Reads the current and push ids once, then sets isSelect on the current place and defaultPush
     * 1 on the push place.
     */
    fun loadCityList() {
        val select = LocalPlaceManager.getSelectPlace()
        val push = LocalPlaceManager.getPushPlace()
        // The location bean needs a nonzero areaId to get the push mark, so an empty location bean
        // (areaId 0) stays unmarked even when the push id is also 0.
        positionCity.value = LocalPlaceManager.getLocationAddress().also { it.isSelect = it.areaId == select; it.defaultPush = if (it.areaId != 0 && it.areaId == push) 1 else 0 }
        cityList.value = LocalPlaceManager.getAddressList().onEach { it.isSelect = it.areaId == select; it.defaultPush = if (it.areaId == push) 1 else 0 }
        // Posted before the weather requests, so the page can show the list without waiting for
        // the network.
        loadFinished.value = true
        // 各城市今天的天气（图标、最低 / 最高温）
        val beans = (listOfNotNull(positionCity.value) + cityList.value.orEmpty()).filter { it.areaId > 0 }
        // Only beans with a positive areaId are queried, one execute call each in list order
        // inside a single launch. Results are paired with beans by zip, and a non-Success result
        // leaves its bean unchanged. Each LiveData is then reassigned to its own value so
        // observers see the in-place changes.
        launch(block = {
            beans.map { execute { api.todaySkycon(hashMapOf("cityId" to it.areaId.toString(), "lon" to it.lon, "lat" to it.lat)) } }
        }, success = { results ->
            beans.zip(results).forEach { (bean, result) ->
                (result as? Result.Success)?.data?.let {
                    // Converts the numeric skycon code to text through WeatherTextHelper.
                    bean.skycon = WeatherTextHelper.getSkycon(it.skyconNum)
                    bean.maxTemp = it.maxTemperature
                    bean.minTemp = it.minTemperature
                }
            }
            positionCity.value = positionCity.value
            cityList.value = cityList.value
        })
    }

    /**
     * Replaces the held list; saveCitySort persists whatever this holds at that time.
     */
    fun updateCityList(list: MutableList<ItemAddressBean>) { cityList.value = list }

    /** 存下当前顺序（重启后首页按此顺序） */
    fun saveCitySort() {
        // The order is written locally first. The upload reads LocalPlaceManager's list, so it
        // carries the same order.
        LocalPlaceManager.saveAddressList(Gson().toJson(cityList.value ?: emptyList<ItemAddressBean>()))
        launch(block = { saveAddressListToServer() })
        EventBus.getDefault().post(LocationEvent(reset = true))
    }

    /**
     * The local delete comes first so the upload sends the list without this city. If the deleted
     * city was current, current resets to 0.
     */
    fun deleteCity(bean: ItemAddressBean) {
        LocalPlaceManager.deleteAddress(bean.areaId)
        launch(block = { saveAddressListToServer() })
        if (LocalPlaceManager.getSelectPlace() == bean.areaId) LocalPlaceManager.setSelectPlace(0)
        EventBus.getDefault().post(LocationEvent(reset = true))
    }

    /**
     * Clears the stored location city and posts an empty bean (areaId 0) rather than null, so
     * positionCity keeps a value.
     */
    fun deletePositionCity() {
        LocalPlaceManager.saveLocationAddress(null)
        positionCity.value = ItemAddressBean()
        EventBus.getDefault().post(LocationEvent(reset = true))
    }

    /** 推送城市只有一个：选中者成为推送城市，再点取消；服务端（setChooseCity）收下后本地才改 */
    private fun setPush(bean: ItemAddressBean) {
        // Tapping the current push city sends an empty bean, which clears the push city; tapping
        // any other city makes it the push city.
        val item = if (LocalPlaceManager.getPushPlace() == bean.areaId) ItemAddressBean() else bean
        // Only the slot matching areaLevel gets the name. For example, level 2 fills names[1] and
        // the other three stay "". A level outside 1..4 leaves all four blank.
        val names = Array(4) { if (it + 1 == item.areaLevel) item.areaName else "" }
        // The result and the sent bean go to onSetPushPlaceResult. The push marks are then
        // recomputed from LocalPlaceManager.getPushPlace(), so they follow what was stored, not
        // what was tapped.
        launch(block = {
            setPushPlace(item.areaId.toString(), item.areaLevel.toString(), names[0], names[1], names[2], names[3], item.lon, item.lat)
        }, success = { result ->
            onSetPushPlaceResult(result, item)
            val push = LocalPlaceManager.getPushPlace()
            cityList.value = cityList.value?.onEach { it.defaultPush = if (it.areaId == push) 1 else 0 }
            positionCity.value = positionCity.value?.also { it.defaultPush = if (it.areaId != 0 && it.areaId == push) 1 else 0 }
        })
    }

    /**
     * An out-of-range position does nothing.
     */
    fun togglePush(position: Int) { cityList.value?.getOrNull(position)?.let { setPush(it) } }

    fun togglePositionPush() { positionCity.value?.let { setPush(it) } }
}
