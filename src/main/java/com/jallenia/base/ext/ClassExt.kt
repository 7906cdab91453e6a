/*
 * Walks up obj's superclass chain until it reaches a parameterized superclass, then returns that
 * superclass's first type argument.
 */
package com.jallenia.base.ext

import java.lang.reflect.ParameterizedType

/**
 * 取 obj 的类声明中第一个泛型参数的类型（如 BaseViewModel<R> 的 R、AdBaseActivity<VM, DB> 的 VM）
 */
@Suppress("UNCHECKED_CAST")
fun <T> getClazz(obj: Any): Class<T> {
    var type = obj.javaClass.genericSuperclass
    var cls: Class<*>? = obj.javaClass
    while (type !is ParameterizedType) {
        // Reaching Object without type arguments makes superclass null, which ends in
        // IllegalArgumentException.
        cls = cls?.superclass ?: throw IllegalArgumentException("${obj.javaClass} has no type argument")
        type = cls.genericSuperclass
    }
    val arg = type.actualTypeArguments[0]
    // A generic argument is reduced to its raw class; for example, Base<List<String>> yields List.
    return (if (arg is ParameterizedType) arg.rawType else arg) as Class<T>
}
