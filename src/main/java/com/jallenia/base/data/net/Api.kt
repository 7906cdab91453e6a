/*
 * Builds the one ApiService the app uses. Its base URL comes from a system property, and every
 * request passes through a shared OkHttp client that adds token and deviceId headers. Both client
 * and api are built lazily on first access, so the property must be set before api is first read;
 * otherwise that access throws IllegalStateException.
 */
package com.jallenia.base.data.net

import com.jallenia.base.manager.LoginManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.DeviceIdManager
import java.util.concurrent.TimeUnit

/**
 * 服务端地址：系统属性 api.base.url（启动命令与测试指向本机的服务端）
 */
private fun baseUrl(): String =
    System.getProperty("api.base.url") ?: throw IllegalStateException("api.base.url is not set")

/**
 * 每个请求带上登录 token 与设备号
 */
private val client: OkHttpClient by lazy {
    OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            val request = chain.request().newBuilder()
                .header("token", LoginManager.getUserInfo()?.token ?: "")
                .header("deviceId", DeviceIdManager.getDeviceId())
                .build()
            chain.proceed(request)
        }
        .build()
}

@get:JvmName("apiService")
val api: ApiService by lazy {
    Retrofit.Builder()
        .baseUrl(baseUrl())
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}

fun getApi(): ApiService = api
