package com.jallenia.base.base

/**
 * 数据仓库基类，由 [BaseViewModel] 按泛型参数创建
 */
open class BaseRepository<T>
