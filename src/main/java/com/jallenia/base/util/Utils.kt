/*
 * Holds the Application passed to init. Because the field is lateinit, getApp throws if it is
 * called before init.
 */
package com.jallenia.base.util

import android.app.Application

/**
 * 全局 Application，AppConfig.initConfig 里最先初始化
 */
object Utils {
    private lateinit var app: Application

    fun init(app: Application) {
        this.app = app
    }

    fun getApp(): Application = app
}
