package com.jallenia.weather

import androidx.databinding.ViewDataBinding
import com.jallenia.base.base.BaseViewModel

/**
 * 天气详情类页面基类
 */
abstract class BaseWeatherActivity<VM : BaseViewModel<*>, DB : ViewDataBinding> : BaseActivity<VM, DB>()
