package com.jallenia.weather.ui.calendar.activity

import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import unnamed.ActivityCompassBinding

/**
 * 罗盘
 */
class NewCompassActivity : AdBaseActivity<BaseViewModel<BaseRepository<*>>, ActivityCompassBinding>() {
    override fun getLayoutId(): Int = R.layout.activity_compass

    override fun initView() {
    }

    override fun initDataObserver() {
    }
}
