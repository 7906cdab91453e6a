// Part of the backend stand-in (see StubServer.kt): weather generated from the place and the date
// (deterministic, different per city and per day), the 40-day trend, today's short weather, and the
// user's saved cities.
package server

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.time.LocalDate
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.roundToInt

object WeatherRoutes {
    /** Skycon numbers are positions in this list (the app reads the same order). */
    private val SKYCONS = listOf("CLEAR_DAY", "PARTLY_CLOUDY_DAY", "CLOUDY", "LIGHT_RAIN", "MODERATE_RAIN",
        "HEAVY_RAIN", "LIGHT_SNOW", "FOG", "LIGHT_HAZE", "THUNDER_SHOWER")
    private val NAMES = listOf("晴", "多云", "阴", "小雨", "中雨", "大雨", "小雪", "雾", "轻度雾霾", "雷阵雨")
    private val WINDS = listOf("北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风")
    private val WEEK = listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
    private val LIFE = listOf("穿衣" to "chuanyi", "紫外线" to "ziwaixian", "感冒" to "ganmao", "运动" to "yundong",
        "洗车" to "xiche", "旅游" to "lvyou", "晾晒" to "liangshai", "空调" to "kongtiao")

    /** Saved cities per user id, in the order the city screens last saved. */
    val savedCities = HashMap<String, MutableList<Map<String, Any?>>>()

    /** One place: the seed and the climate come from its id and coordinates. */
    class Place(val id: Int, val lon: Double, val lat: Double)

    class Day(val date: LocalDate, val max: Int, val min: Int, val morning: Int, val afternoon: Int, val aqi: Int,
              val wind: Int, val windLevel: Int)

    fun register() {
        StubServer.route("getHomeWeatherInfo") { call -> home(place(call)) }
        StubServer.route("getFortyDayTrend") { call -> fortyDayTrend(place(call)) }
        StubServer.route("todaySkycon") { call ->
            val today = day(place(call), ServerState.today().let(LocalDate::parse))
            mapOf("skyconNum" to today.morning, "maxTemperature" to today.max, "minTemperature" to today.min)
        }
        StubServer.route("text2audio") { call -> "data:audio/mp3;base64," + java.util.Base64.getEncoder().encodeToString(speech(call.param("text"))) }
        StubServer.route("getDailyWeather") { call ->
            val offset = (call.params["day"]?.toIntOrNull() ?: 1) - 1
            dailyDetail(place(call), LocalDate.parse(ServerState.today()).plusDays(offset.toLong()))
        }
        StubServer.route("setChooseCity") { call ->
            call.user().chooseCityId = call.param("chooseCityId").toIntOrNull() ?: throw ApiError(400, "城市不对")
            null
        }
        StubServer.route("getCurrentWeatherDetail") { call -> currentDetail(place(call)) }
        StubServer.route("getAirQualityHour") { call -> airQualityHour(place(call)) }
        StubServer.route("minuteRain") { call -> minuteRain(place(call)) }
        StubServer.route("lifeIndexDetail") { call -> lifeIndexDetail(place(call), call.params["lifeIndexType"] ?: "") }
        StubServer.route("getFortyDayWeather") { call -> fortyDayWeather(place(call)) }
        StubServer.route("getWeatherWarning") { call ->
            mapOf("list" to alerts(day(place(call), LocalDate.parse(ServerState.today()))))
        }
        StubServer.route("getMyAddressList") { call ->
            mapOf("list" to (savedCities[call.user().id] ?: emptyList<Map<String, Any?>>()))
        }
        StubServer.route("saveMyAddressList") { call ->
            savedCities[call.user().id] = Gson().fromJson(call.param("list"), object : TypeToken<MutableList<Map<String, Any?>>>() {}.type)
            null
        }
    }

    private fun place(call: Call): Place {
        val lon = call.params["lon"]?.toDoubleOrNull() ?: throw ApiError(400, "缺少参数 lon")
        val lat = call.params["lat"]?.toDoubleOrNull() ?: throw ApiError(400, "缺少参数 lat")
        val id = call.params["cityId"]?.toIntOrNull()?.takeIf { it > 0 } ?: ((lon * 100).roundToInt() * 100000 + (lat * 100).roundToInt())
        return Place(id, lon, lat)
    }

    /** A number in 0 until n, fixed for (place, day, salt). */
    private fun rnd(place: Place, date: LocalDate, salt: Int, n: Int): Int {
        var h = place.id.toLong() * 1_000_003L + date.toEpochDay() * 7_919L + salt * 104_729L
        h = h xor (h ushr 17); h *= -0x61c8864680b583ebL; h = h xor (h ushr 31)
        return ((h ushr 1) % n).toInt()
    }

    /** A day's weather: the mean follows the latitude and the season, plus a per-day swing. */
    fun day(place: Place, date: LocalDate): Day {
        val mean = 24 - (place.lat - 20) * 0.7
        val amplitude = 5 + (place.lat - 20) * 0.6
        val seasonal = mean - amplitude * cos(2 * PI * (date.dayOfYear - 20) / 365.0)
        val t = seasonal + rnd(place, date, 1, 7) - 3
        val max = (t + 4 + rnd(place, date, 2, 3)).roundToInt()
        val min = (t - 4 - rnd(place, date, 3, 3)).roundToInt()
        fun skycon(salt: Int): Int {
            val r = rnd(place, date, salt, 20)
            return when {
                r < 6 -> 0
                r < 11 -> 1
                r < 13 -> 2
                r < 16 -> if (max <= 2) 6 else 3
                r < 17 -> if (max <= 2) 6 else 4
                r == 17 -> if (max >= 25) 9 else 5
                r == 18 -> 7
                else -> 8
            }
        }
        return Day(date, max, min, skycon(4), skycon(5), 1 + rnd(place, date, 6, 4), rnd(place, date, 7, 8), 1 + rnd(place, date, 8, 4))
    }

    /** Temperature through the day: lowest at 5 o'clock, highest at 14 o'clock. */
    private fun tempAt(d: Day, h: Int): Int = (d.min + (d.max - d.min) * (1 - cos(2 * PI * ((h - 5 + 24) % 24) / 18.0).coerceIn(-1.0, 1.0)) / 2).roundToInt().coerceIn(d.min, d.max)

    private fun aqiValue(d: Day) = d.aqi * 40 - 15

    private fun isRain(skycon: Int) = skycon in listOf(3, 4, 5, 9)

    private fun home(place: Place): Map<String, Any?> {
        val today = LocalDate.parse(ServerState.today())
        val days = (-1..14).map { day(place, today.plusDays(it.toLong())) }
        val todayDay = days[1]
        val hour = hourNow()
        val skyconNow = if (hour < 12) todayDay.morning else todayDay.afternoon
        val hourly = (0 until 24).map { i ->
            val h = (hour + i) % 24
            val d = if (hour + i >= 24) days[2] else todayDay
            mapOf("time" to String.format("%02d:00", h), "temperature" to tempAt(d, h),
                "skycon" to SKYCONS[if (h < 12) d.morning else d.afternoon], "aqiEnum" to d.aqi)
        }
        val nextRain = hourly.take(3).any { it["skycon"].let { s -> isRain(SKYCONS.indexOf(s)) } }
        val alert = alerts(todayDay).firstOrNull()?.get("title")?.toString() ?: ""
        val realtime = mapOf(
            "temperature" to tempAt(todayDay, hour).toString(),
            "skycon" to SKYCONS[skyconNow],
            "aqi" to aqiValue(todayDay),
            "aqiEnum" to todayDay.aqi,
            "windSpeed" to todayDay.windLevel,
            "windDirection" to WINDS[todayDay.wind],
            "humidity" to "${40 + rnd(place, today, 9, 50)}%",
            "alertShortTitle" to alert,
            "skyconDescription" to if (nextRain) "未来两小时有${NAMES[todayDay.afternoon.takeIf(::isRain) ?: 3]}，出门记得带伞" else "",
            "lifeList" to LIFE.mapIndexed { i, (name, key) -> lifeIndex(i, name, key, todayDay) },
        )
        return mapOf(
            "realtimeData" to realtime,
            "weatherDailyList" to days.map { d -> dailyMap(d, today) },
            "hourlyList" to hourly,
        )
    }

    private fun lifeIndex(i: Int, name: String, key: String, d: Day): Map<String, Any?> {
        val level = when (key) {
            "chuanyi" -> when { d.max >= 28 -> "炎热"; d.max >= 20 -> "舒适"; d.max >= 10 -> "较冷"; else -> "寒冷" }
            "ziwaixian" -> if (d.morning == 0) "强" else "弱"
            "ganmao" -> if (d.max - d.min >= 10 || d.max < 5) "易发" else "少发"
            "yundong", "lvyou" -> if (isRain(d.morning) || isRain(d.afternoon)) "较不宜" else "适宜"
            "xiche", "liangshai" -> if (isRain(d.morning) || isRain(d.afternoon)) "不宜" else "适宜"
            else -> if (d.max >= 28 || d.max < 8) "开启" else "较少开启"
        }
        return mapOf("name" to name, "level" to level, "brief" to "今天${name}指数：${level}。", "umengKey" to key, "isWebPage" to false)
    }

    private fun fortyDayTrend(place: Place): Map<String, Any?> {
        val today = LocalDate.parse(ServerState.today())
        val days = (0 until 40).map { day(place, today.plusDays(it.toLong())) }
        val changes = days.zipWithNext { a, b -> b.max - a.max }
        return mapOf(
            "upTempDay" to changes.count { it >= 3 },
            "dropTempDay" to changes.count { it <= -3 },
            "rainDay" to days.count { isRain(it.morning) || isRain(it.afternoon) },
            "avgTemp" to "${days.map { (it.max + it.min) / 2.0 }.average().roundToInt()}°",
        )
    }

    /** A short clip for the text (a WAV: 8 kHz mono, 40 ms of tone per character, pitch from the character). */
    fun speech(text: String): ByteArray {
        val rate = 8000
        val samples = java.io.ByteArrayOutputStream()
        for (c in text) {
            val freq = 200.0 + (c.code % 40) * 10
            for (i in 0 until rate / 25) {
                val v = (3000 * kotlin.math.sin(2 * PI * freq * i / rate)).toInt()
                samples.write(v and 0xff); samples.write((v shr 8) and 0xff)
            }
        }
        val data = samples.toByteArray()
        val header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + data.size); put("WAVE".toByteArray())
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1); putInt(rate); putInt(rate * 2); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(data.size)
        }
        return header.array() + data
    }

    /** One day in detail, with its 24 hours (the trend tab). */
    private fun dailyDetail(place: Place, date: LocalDate): Map<String, Any?> {
        val d = day(place, date)
        val hours = (0 until 24).map { h ->
            val t = (d.min + (d.max - d.min) * (1 - cos(2 * PI * ((h - 5 + 24) % 24) / 18.0)) / 2).roundToInt()
            mapOf("time" to String.format("%02d:00", h), "temperature" to t.coerceIn(d.min, d.max),
                "skycon" to SKYCONS[if (h < 12) d.morning else d.afternoon], "aqiEnum" to d.aqi)
        }
        val (sunRise, sunSet) = sun(place, date)
        return mapOf(
            "date" to date.toString(), "morningSkyconNum" to d.morning, "afternoonSkyconNum" to d.afternoon,
            "maxTemperature" to d.max, "minTemperature" to d.min,
            "airQualityNum" to aqiValue(d).toString(), "airQuality" to d.aqi,
            "maxWind" to d.windLevel + 1, "minWind" to d.windLevel, "windDescNum" to d.wind,
            "humidity" to 40 + rnd(place, date, 9, 50),
            "ultraviolet" to ultraviolet(d), "pressure" to pressure(place, date), "visibility" to visibility(place, d),
            "sunRise" to sunRise, "sunSet" to sunSet,
            "futureWeatherList" to hours, "maxTop" to d.max + 2, "minTop" to d.min - 2,
        )
    }

    /** Sunrise and sunset of the day: its length from the latitude and the season, longer in summer, more so further north. */
    private fun sun(place: Place, date: LocalDate): Pair<String, String> {
        val half = 6.0 + (place.lat / 45.0) * 2.0 * cos(2 * PI * (date.dayOfYear - 172) / 365.0)
        fun hm(h: Double) = String.format("%02d:%02d", h.toInt(), ((h - h.toInt()) * 60).toInt())
        return hm(12.2 - half) to hm(12.2 + half)
    }

    private fun pressure(place: Place, date: LocalDate) = 1000 + rnd(place, date, 11, 25)

    /** Kilometres; fog cuts it to 1. */
    private fun visibility(place: Place, d: Day) = if (d.morning == 7 || d.afternoon == 7) 1 else 5 + rnd(place, d.date, 12, 20)

    private fun ultraviolet(d: Day) = if (d.morning == 0) "强" else if (d.morning == 1) "中等" else "弱"

    private fun hourNow() = java.util.Calendar.getInstance().apply { timeInMillis = ServerState.now() }.get(java.util.Calendar.HOUR_OF_DAY)

    private fun dailyMap(d: Day, today: LocalDate): Map<String, Any?> =
        mapOf("date" to d.date.toString(), "week" to if (d.date == today) "今天" else WEEK[d.date.dayOfWeek.value - 1],
            "maxTemperature" to d.max, "minTemperature" to d.min, "morningSkyconNum" to d.morning,
            "afternoonSkyconNum" to d.afternoon, "airQuality" to d.aqi, "windDirection" to WINDS[d.wind],
            "windLevel" to "${d.windLevel}级")

    /** Today's alerts: heat from the high, rainstorm from the afternoon, fog from either half. */
    private fun alerts(d: Day): List<Map<String, Any?>> {
        val pub = "${d.date} 07:00"
        fun alert(type: String, level: String, desc: String) = mapOf("title" to "$type${level}预警", "type" to type,
            "level" to level, "pubTime" to pub, "description" to desc)
        return listOfNotNull(
            if (d.max >= 35) alert("高温", "黄色", "今天最高气温将达${d.max}℃，请注意防暑降温。") else null,
            if (d.afternoon == 5) alert("暴雨", "蓝色", "今天午后有大雨，局地暴雨，请注意防范。") else null,
            if (d.morning == 7 || d.afternoon == 7) alert("大雾", "黄色", "今天有雾，能见度低，出行注意安全。") else null,
        )
    }

    /** The same "now" as the home card: hour temperature, skycon, wind and AQI of today. */
    private fun currentDetail(place: Place): Map<String, Any?> {
        val today = LocalDate.parse(ServerState.today())
        val d = day(place, today)
        val hour = hourNow()
        val aqi = aqiValue(d)
        val (sunRise, sunSet) = sun(place, today)
        val suggest = listOf("空气很好，可以外出活动", "空气较好，可正常活动", "敏感人群减少户外活动",
            "减少户外活动", "避免户外活动", "留在室内")[d.aqi - 1]
        return mapOf(
            "temperature" to tempAt(d, hour).toString(),
            "apparentTemperature" to (tempAt(d, hour) - d.windLevel / 2).toString(),
            "skycon" to SKYCONS[if (hour < 12) d.morning else d.afternoon],
            "humidity" to "${40 + rnd(place, today, 9, 50)}%",
            "windDirection" to WINDS[d.wind], "windLevel" to "${d.windLevel}级",
            "pressure" to "${pressure(place, today)}hPa", "visibility" to "${visibility(place, d)}km",
            "ultraviolet" to ultraviolet(d), "sunrise" to sunRise, "sunset" to sunSet,
            "aqi" to aqi.toString(), "aqiEnum" to d.aqi,
            "updateTime" to String.format("%02d:00", hour), "aqiSuggestDesc" to suggest,
            "pm25" to (aqi * 7 / 10).toString(), "pm10" to (aqi * 11 / 10).toString(),
            "so2" to (3 + rnd(place, today, 14, 10)).toString(), "no2" to (10 + rnd(place, today, 15, 30)).toString(),
            "co" to "0.${4 + rnd(place, today, 16, 6)}", "o3" to (40 + rnd(place, today, 17, 80)).toString(),
        )
    }

    /** The next 24 hours, temperature as on the home hourly row, AQI of the day around that hour's value. */
    private fun airQualityHour(place: Place): Map<String, Any?> {
        val today = LocalDate.parse(ServerState.today())
        val hour = hourNow()
        return mapOf("list" to (0 until 24).map { i ->
            val h = (hour + i) % 24
            val d = day(place, today.plusDays(if (hour + i >= 24) 1 else 0))
            val aqi = (aqiValue(d) + rnd(place, d.date, 20 + h, 21) - 10).coerceAtLeast(5)
            mapOf("time" to String.format("%02d:00", h), "temperature" to tempAt(d, h).toString(), "aqi" to aqi, "aqiEnum" to d.aqi)
        })
    }

    /** Two hours by the minute: rain when the current half-day's skycon is rain. */
    private fun minuteRain(place: Place): Map<String, Any?> {
        val today = LocalDate.parse(ServerState.today())
        val d = day(place, today)
        val skycon = if (hourNow() < 12) d.morning else d.afternoon
        val strength = when (skycon) { 3 -> 1.5; 4 -> 6.0; 5 -> 15.0; 9 -> 10.0; else -> 0.0 }
        val start = rnd(place, today, 18, 60)
        val values = (0 until 120).map { m -> if (strength > 0 && m >= start) strength * (0.6 + 0.4 * cos(m / 9.0)) else 0.0 }
        val desc = when {
            strength == 0.0 -> "未来两小时不会下雨，放心出门吧"
            start == 0 -> "${NAMES[skycon]}正在持续，出门记得带伞"
            else -> "${start}分钟后开始${NAMES[skycon]}，出门记得带伞"
        }
        return mapOf("description" to desc, "precipitation" to values)
    }

    /** One index (by its key, e.g. "chuanyi") today and the next days, with the home card's level. */
    private fun lifeIndexDetail(place: Place, key: String): Map<String, Any?> {
        val i = LIFE.indexOfFirst { it.second == key }
        if (i < 0) throw ApiError(400, "未知的生活指数")
        val today = LocalDate.parse(ServerState.today())
        val name = LIFE[i].first
        val now = lifeIndex(i, name, key, day(place, today))
        val d = day(place, today)
        return mapOf("name" to name, "level" to now["level"],
            "desc" to "${now["brief"]}今天${NAMES[d.morning]}转${NAMES[d.afternoon]}，${d.min}~${d.max}℃。",
            "dayList" to (1..5).map { n ->
                val day = day(place, today.plusDays(n.toLong()))
                mapOf("date" to day.date.toString(), "week" to WEEK[day.date.dayOfWeek.value - 1],
                    "level" to lifeIndex(i, name, key, day)["level"])
            })
    }

    private fun fortyDayWeather(place: Place): Map<String, Any?> {
        val today = LocalDate.parse(ServerState.today())
        return mapOf("trend" to fortyDayTrend(place),
            "list" to (0 until 40).map { dailyMap(day(place, today.plusDays(it.toLong())), today) })
    }
}
