package com.jallenia.startover_lib.repository.bean

/** One day's sign record: the day (yyyy-MM-dd) and how many packets were opened that day. */
data class SignBean(val day: String, var signCount: Int = 0)
