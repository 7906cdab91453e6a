/*
 * Handles the two buttons of the location dialog. Left shows a toast asking for manual choice.
 * Right acts on the type: 1 opens the GPS settings and 2 opens the app settings, and both set
 * needRequestLocation so onResume retries; any other type asks for the permission again.
 */
package com.jallenia.weather.ui.city.activity

import com.jallenia.base.util.AppUtil
import com.jallenia.base.util.LocationUtil
import com.jallenia.base.util.ToastUtil
import com.jallenia.weather.util.DialogHelper

class LocationCallback(private val type: Int,private val activity: AddCityActivity
): DialogHelper.OnDialogClickListener {
    override fun onLeftClick() {
        ToastUtil.showShort("请手动选择城市")
    }

    override fun onRightClick() {
        when (type) {
            1 -> {
                activity.needRequestLocation = true
                LocationUtil.openGpsSettings(activity)
            }
            2 -> {
                activity.needRequestLocation = true
                AppUtil.toSelfSettingActivity(activity)
            }
            else ->{
                activity.requestLocationPermission()
            }
        }
    }

}
