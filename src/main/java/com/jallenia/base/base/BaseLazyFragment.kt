/*
 * lazyLoadData runs after loadData, on the first onResume.
 */
package com.jallenia.base.base

import androidx.databinding.ViewDataBinding

/**
 * 懒加载 Fragment：首次可见（onResume）时调用一次 lazyLoadData
 */
abstract class BaseLazyFragment<VM : BaseViewModel<*>, DB : ViewDataBinding> : BaseFragment<VM, DB>() {
    /**
     * Per instance and never reset, so returning never reloads.
     */
    private var loaded = false

    open fun lazyLoadData() {}

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            lazyLoadData()
        }
    }
}
