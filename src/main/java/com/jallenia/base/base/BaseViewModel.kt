/*
 * Each launch runs in viewModelScope, so its work is cancelled when the ViewModel is cleared.
 */
package com.jallenia.base.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jallenia.base.ext.getClazz
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel 基类：按泛型参数创建数据仓库，launch 在 IO 线程执行请求、在主线程回调结果
 */
open class BaseViewModel<R : BaseRepository<*>> : ViewModel() {
    /**
     * Made on first access by reflection through a no-argument constructor, so every repository
     * class needs one.
     */
    val mRepository: R by lazy { getClazz<R>(this).getDeclaredConstructor().newInstance() }

    /** 加载中 */
    val loading = MutableLiveData<Boolean>()

    /**
     * block 在 IO 线程执行；其结果交给 success，异常交给 error，二者都在主线程
     */
    fun <T> launch(
        block: suspend CoroutineScope.() -> T,
        success: (T) -> Unit = {},
        error: (Throwable) -> Unit = {},
    ) {
        viewModelScope.launch {
            val result = try {
                withContext(Dispatchers.IO) { block() }
            } catch (e: kotlinx.coroutines.CancellationException) {
                // Rethrown so a cancelled launch ends quietly instead of reaching error.
                throw e
            } catch (e: Throwable) {
                error(e)
                // After error, success is skipped.
                return@launch
            }
            success(result)
        }
    }
}
