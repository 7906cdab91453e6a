package com.jallenia.ad.net

/** The server's answer: code 200 is success, [data] the ad. */
data class AdResponse<T>(val code: Int, val msg: String?, val data: T)
