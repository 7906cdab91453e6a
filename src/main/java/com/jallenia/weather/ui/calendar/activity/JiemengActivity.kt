package com.jallenia.weather.ui.calendar.activity

import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import unnamed.ActivityJiemengBinding

/**
 * 周公解梦
 */
class JiemengActivity : AdBaseActivity<BaseViewModel<BaseRepository<*>>, ActivityJiemengBinding>() {
    override fun getLayoutId(): Int = R.layout.activity_jiemeng

    override fun initView() {
    }

    override fun initDataObserver() {
    }
}
