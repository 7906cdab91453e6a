/*
 * mDataBinding is set in onCreateView and mViewModel only in onViewCreated, so subclasses must not
 * read mViewModel earlier.
 */
package com.jallenia.base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.jallenia.base.ext.getClazz
import org.greenrobot.eventbus.EventBus

/**
 * Fragment 基类：绑定布局、按泛型参数创建 ViewModel，依次调用 initView、initDataObserver、loadData；
 * regEvent 为 true 时注册 EventBus
 */
abstract class BaseFragment<VM : BaseViewModel<*>, DB : ViewDataBinding> : Fragment() {
    lateinit var mViewModel: VM
    lateinit var mDataBinding: DB

    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun initDataObserver() {}

    open fun loadData() {}

    open fun regEvent(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // The view's lifecycle, so bound LiveData stops when the view is destroyed even while the
        // fragment stays.
        mDataBinding.lifecycleOwner = viewLifecycleOwner
        return mDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the fragment, so a recreated view gets the same ViewModel back.
        mViewModel = ViewModelProvider(this).get(getClazz(this))
        // The check avoids a second register when the view is recreated, since EventBus throws on
        // duplicates.
        if (regEvent() && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initView()
        initDataObserver()
        loadData()
    }

    override fun onDestroy() {
        // Unregistered in onDestroy, so events still arrive while the view is gone.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
