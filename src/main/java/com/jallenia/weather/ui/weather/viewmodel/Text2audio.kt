/*
 * Sends text under the key "text" to the API's text2audio call, without execute wrapping.
 */
package com.jallenia.weather.ui.weather.viewmodel

import com.jallenia.base.data.net.getApi

import java.util.HashMap

/***
 * text2audio text转音频
 */
suspend fun text2audio(text: String) = getApi().text2audio(HashMap<String, String>().apply {
    this["text"] = text
})
