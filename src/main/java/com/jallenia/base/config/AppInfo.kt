/*
 * Holds the fixed channel and the installed version name, read at init.
 */
package com.jallenia.base.config

import android.app.Application

/**
 * 应用信息：渠道、版本名，AppConfig.initConfig 里初始化
 */
object AppInfo {
    /** 本包只有一个渠道 */
    val channel: String = "official"
    var version: String = ""
        private set

    fun init(app: Application) {
        // Empty when the package has no versionName.
        version = app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
    }
}
