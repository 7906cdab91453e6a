/*
 * Turns each API call into a Result. execute runs the suspend request and maps the success code to
 * Success. Any other code goes through CodeHandlerRegistry before it becomes a Failure, and thrown
 * exceptions become Error. Because Failure extends Error, a check for Error also catches server
 * refusals.
 */
package com.jallenia.base.data.net

import unnamed.CodeHandlerRegistry

/**
 * 请求结果：成功带数据；失败为异常（网络等），服务端拒绝时为 [Failure]（也是一种 [Error]）
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()

    open class Error(val exception: Throwable) : Result<Nothing>()

    class Failure(val errorCode: Int, val errorMsg: String) : Error(ApiException(errorCode, errorMsg))
}

class ApiException(val code: Int, msg: String) : Exception(msg)

/**
 * 执行一次请求并把返回值转成 [Result]：成功码给 Success，其他码给 Failure，异常给 Error
 */
suspend fun <T> execute(reqBlock: suspend () -> BaseResponse<T>): Result<T> {
    return try {
        val response = reqBlock()
        if (response.code == SUCCESS_CODE) {
            Result.Success(response.data)
        } else {
            // 登记的返回码处理者（如登录失效）先看一遍
            CodeHandlerRegistry.dispatch(response.code, response.msg)
            Result.Failure(response.code, response.msg)
        }
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.Error(e)
    }
}
