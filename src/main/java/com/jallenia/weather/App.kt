/*
 * Sets the static instance before AppConfig runs, so appContext already works during
 * initialisation. Calling appContext earlier throws, because instance is lateinit.
 */
package com.jallenia.weather

import android.app.Application
import android.content.Context
import com.jallenia.weather.config.AppConfig

/**
 * 应用入口：启动时完成全部初始化
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        AppConfig.INSTANCE.initConfig(this)
    }

    companion object {
        private lateinit var instance: App

        fun appContext(): Context = instance.applicationContext
    }
}
