/*
 * Builds a package URI from the activity's own package name, so the system opens this app's
 * details screen.
 */
package com.jallenia.base.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * 应用相关跳转
 */
object AppUtil {
    /** 打开本应用的系统设置页（授权） */
    fun toSelfSettingActivity(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }
}
