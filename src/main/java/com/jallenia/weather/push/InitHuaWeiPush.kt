/*
 * Fetches a push token for the configured app id. When one comes back, it stores the token in
 * PushTokenHolder, notifies any registered listener whose reference still resolves, and logs it.
 */
package com.jallenia.weather.push

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.huawei.hms.aaid.HmsInstanceId
import unnamed.PushTokenHolder
import unnamed.ServicesConfig

suspend fun initHuaWeiPush(appContext: Context) : Int {
    //配置后的app_id
    val appId = ServicesConfig.fromContext(appContext)
        .getString("client/app_id")
    //通过自己的申请到的appid，获取push token
    val token =
        HmsInstanceId.getInstance(appContext)
            .getToken(appId, "HCM")
    // The function returns the Int from whichever Log.e call runs, not a status of its own.
    return if (!TextUtils.isEmpty(token)) {
        //将token赋值给PushTokenHolder
        PushTokenHolder.setToken(token)
        //通知观察者
        PushTokenHolder.getTokenListener()?.get()?.onTokenReceived(token)
        //日志记录token
        Log.e("HUAWEEITOKEN", PushTokenHolder.getToken())
    } else {
        //日志记录token
        Log.e("HUAWEEITOKEN", "notoken")
    }

}
