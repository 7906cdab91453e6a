/*
 * Interstitial ad data read by Gson; snake_case JSON keys map to these nullable fields, and
 * down_url fills bottomUrl.
 */
package com.jallenia.ad.net

import com.google.gson.annotations.SerializedName

data class InsertBean(
    @SerializedName("video_url")
    var videoUrl:String?,
    @SerializedName("jump_type")
    var jumpType:String?,
    @SerializedName("jump_url")
    var jumpUrl:String?,
    @SerializedName("top_url")
    var topUrl:String?,
    @SerializedName("down_url")
    var bottomUrl:String?,
)
