/*
 * Reads the bundled places CSV once, lazily, into rows of trimmed strings. Each query filters all
 * rows and builds fresh Place objects. HomeRepository and WeatherRepository only forward to this
 * one table, so the same arguments give the same results.
 */
package unnamed

import com.jallenia.base.base.BaseRepository
import com.jallenia.base.data.model.Place
import com.jallenia.base.util.Utils

/**
 * 随应用发布的地区表 assets/places.csv（id,name,level,parentId,lon,lat），首次使用时读入；
 * 每次查询返回新的 [Place]（调用方会改其 name、parentName、distance）
 */
object PlaceTable {
    /**
     * The first access does the file read on whichever thread gets there first; later queries
     * reuse the list. The header line is dropped and blank lines are skipped.
     */
    private val rows: List<List<String>> by lazy {
        Utils.getApp().assets.open("places.csv").bufferedReader(Charsets.UTF_8).useLines { lines ->
            lines.drop(1).filter { it.isNotBlank() }.map { it.split(',').map(String::trim) }.toList()
        }
    }

    fun query(filter: (List<String>) -> Boolean): MutableList<Place> = rows.filter(filter).mapTo(ArrayList()) { r ->
        Place().apply { id = r[0].toInt(); name = r[1]; level = r[2]; parentId = r[3]; lon = r[4]; lat = r[5] }
    }

    /** 经纬度都在 range（度）以内的市、区县 */
    fun near(lon: Double, lat: Double, range: Double): MutableList<Place> = query {
        // Level 2 and up keeps cities and districts, and the box is square in degrees. Example:
        // lon 116.4, lat 39.9 and range 0.5 match rows with lon 115.9..116.9 and lat 39.4..40.4.
        it[2].toInt() >= 2 && Math.abs(it[4].toDouble() - lon) <= range && Math.abs(it[5].toDouble() - lat) <= range
    }

    /**
     * Compares the id column as text with id.toString(). The result is empty when no row matches.
     */
    fun byId(id: Int): MutableList<Place> = query { it[0] == id.toString() }
}

/** 首页城市页的地区查询 */
class HomeRepository : BaseRepository<Any>() {
    /** 定位点附近（经纬度差都不超过 range 度）的地区 */
    fun getPlacesByLocation(lon: Double, lat: Double, range: Double): MutableList<Place> = PlaceTable.near(lon, lat, range)

    fun getPlacesById(id: Int): List<Place> = PlaceTable.byId(id)
}

/** 天气页的地区查询 */
class WeatherRepository : BaseRepository<Any>() {
    /** 定位点附近（经纬度差都不超过 range 度）的地区 */
    fun getPlacesByLocation(lon: Double, lat: Double, range: Double): MutableList<Place> = PlaceTable.near(lon, lat, range)

    fun queryPlaceById(id: Int): List<Place> = PlaceTable.byId(id)
}
