package com.jallenia.base.data.model

import java.io.Serializable

/**
 * 一天的农历信息
 */
class LunarDate : Serializable
