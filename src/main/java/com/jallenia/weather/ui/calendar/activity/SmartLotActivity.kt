package com.jallenia.weather.ui.calendar.activity

import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import unnamed.ActivitySmartLotBinding

/**
 * 求签
 */
class SmartLotActivity : AdBaseActivity<BaseViewModel<BaseRepository<*>>, ActivitySmartLotBinding>() {
    override fun getLayoutId(): Int = R.layout.activity_smart_lot

    override fun initView() {
    }

    override fun initDataObserver() {
    }
}
