package com.jallenia.base.data.net

/**
 * 接口返回的统一结构；code 为 [SUCCESS_CODE] 时 data 有效，否则 msg 为错误信息
 */
data class BaseResponse<T>(val code: Int, val msg: String, val data: T)

const val SUCCESS_CODE = 200
