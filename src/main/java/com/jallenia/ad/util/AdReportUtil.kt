package com.jallenia.ad.util

import com.jallenia.ad.net.AdResponse
import com.jallenia.ad.net.InsertBean
import com.jallenia.ad.net.SplashBean
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The app server's calls for the self-served ads. */
interface AdApi {
    /** 随机开屏广告 */
    @FormUrlEncoded
    @POST("randomAdSplash")
    suspend fun randomAdSplash(@FieldMap params: HashMap<String, String>): AdResponse<SplashBean>

    /** 随机插屏广告 */
    @FormUrlEncoded
    @POST("randomAdInsert")
    suspend fun randomAdInsert(@FieldMap params: HashMap<String, String>): AdResponse<InsertBean>
}

object AdReportUtil {
    /** Built on first use against the base URL setting (system property `api.base.url`). */
    val api: AdApi by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("api.base.url") ?: error("api.base.url is not set"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AdApi::class.java)
    }
}
