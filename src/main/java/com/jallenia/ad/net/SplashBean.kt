/*
 * Splash ad data; unlike the other fields, is_shake, trigger and angle are non-null.
 */
package com.jallenia.ad.net

data class SplashBean(
    var jump_type:String?,
    var jump_url:String?,
    var img1_url:String?,
    var img2_url:String?,
    var img3_url:String?,
    var is_shake:String, /*是否摇一摇 */
    var trigger:Int,
    var angle:Int,
)
