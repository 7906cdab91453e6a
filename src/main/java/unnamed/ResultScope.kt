/*
 * Wraps a Result so the caller can pass one block per outcome inside handle { }, and only the
 * block that matches the result's runtime type runs.
 */
package unnamed

import com.jallenia.base.data.net.Result

/**
 * 按请求结果分支：onSuccess（带数据）、onFailure（服务端拒绝）、onError（网络等异常）
 */
class ResultScope<T>(private val result: Result<T>) {
    fun onSuccess(block: (T) -> Unit) {
        if (result is Result.Success) block(result.data)
    }

    fun onFailure(block: (Result.Failure) -> Unit) {
        if (result is Result.Failure) block(result)
    }

    fun onError(block: (Result.Error) -> Unit) {
        // The extra type test means a Failure never reaches onError, even if it is also a
        // Result.Error.
        if (result is Result.Error && result !is Result.Failure) block(result)
    }
}

fun <T> Result<T>.handle(block: ResultScope<T>.() -> Unit) = ResultScope(this).block()
