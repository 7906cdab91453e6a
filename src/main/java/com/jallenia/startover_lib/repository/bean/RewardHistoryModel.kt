package com.jallenia.startover_lib.repository.bean

/** 红包记录: when ([time]) and how much ([amount], as shown, e.g. +30.00元). */
data class RewardHistoryModel(val time: String, val amount: String)
