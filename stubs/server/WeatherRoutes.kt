// Part of the backend stand-in (see StubServer.kt): weather generated from the place and the date
// (deterministic, different per city and per day), the 40-day trend, today's short weather, and the
// user's saved cities.
package server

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

    /** Saved cities per user id (the city screens add to it). */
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
        StubServer.route("getMyAddressList") { call ->
            mapOf("list" to (savedCities[call.user().id] ?: emptyList<Map<String, Any?>>()))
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

    private fun isRain(skycon: Int) = skycon in listOf(3, 4, 5, 9)

    private fun home(place: Place): Map<String, Any?> {
        val today = LocalDate.parse(ServerState.today())
        val days = (-1..14).map { day(place, today.plusDays(it.toLong())) }
        val todayDay = days[1]
        val hour = java.util.Calendar.getInstance().apply { timeInMillis = ServerState.now() }.get(java.util.Calendar.HOUR_OF_DAY)
        // Temperature through the day: lowest at 5 o'clock, highest at 14 o'clock.
        fun tempAt(d: Day, h: Int): Int = (d.min + (d.max - d.min) * (1 - cos(2 * PI * ((h - 5 + 24) % 24) / 18.0).coerceIn(-1.0, 1.0)) / 2).roundToInt().coerceIn(d.min, d.max)
        val skyconNow = if (hour < 12) todayDay.morning else todayDay.afternoon
        val hourly = (0 until 24).map { i ->
            val h = (hour + i) % 24
            val d = if (hour + i >= 24) days[2] else todayDay
            mapOf("time" to String.format("%02d:00", h), "temperature" to tempAt(d, h),
                "skycon" to SKYCONS[if (h < 12) d.morning else d.afternoon], "aqiEnum" to d.aqi)
        }
        val nextRain = hourly.take(3).any { it["skycon"].let { s -> isRain(SKYCONS.indexOf(s)) } }
        val alert = when {
            todayDay.max >= 35 -> "高温黄色预警"
            todayDay.afternoon == 5 -> "暴雨蓝色预警"
            else -> ""
        }
        val realtime = mapOf(
            "temperature" to tempAt(todayDay, hour).toString(),
            "skycon" to SKYCONS[skyconNow],
            "aqi" to todayDay.aqi * 40 - 15,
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
            "weatherDailyList" to days.map { d ->
                mapOf("date" to d.date.toString(), "week" to if (d.date == today) "今天" else WEEK[d.date.dayOfWeek.value - 1],
                    "maxTemperature" to d.max, "minTemperature" to d.min, "morningSkyconNum" to d.morning,
                    "afternoonSkyconNum" to d.afternoon, "airQuality" to d.aqi, "windDirection" to WINDS[d.wind],
                    "windLevel" to "${d.windLevel}级")
            },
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
        // Day length from the latitude and the season: longer in summer, more so further north.
        val half = 6.0 + (place.lat / 45.0) * 2.0 * cos(2 * PI * (date.dayOfYear - 172) / 365.0)
        fun hm(h: Double) = String.format("%02d:%02d", h.toInt(), ((h - h.toInt()) * 60).toInt())
        return mapOf(
            "date" to date.toString(), "morningSkyconNum" to d.morning, "afternoonSkyconNum" to d.afternoon,
            "maxTemperature" to d.max, "minTemperature" to d.min,
            "airQualityNum" to (d.aqi * 40 - 15 + rnd(place, date, 10, 20)).toString(), "airQuality" to d.aqi,
            "maxWind" to d.windLevel + 1, "minWind" to d.windLevel, "windDescNum" to d.wind,
            "humidity" to 40 + rnd(place, date, 9, 50),
            "ultraviolet" to if (d.morning == 0) "强" else if (d.morning == 1) "中等" else "弱",
            "pressure" to 1000 + rnd(place, date, 11, 25), "visibility" to 5 + rnd(place, date, 12, 20),
            "sunRise" to hm(12.2 - half), "sunSet" to hm(12.2 + half),
            "futureWeatherList" to hours, "maxTop" to d.max + 2, "minTop" to d.min - 2,
        )
    }
}
