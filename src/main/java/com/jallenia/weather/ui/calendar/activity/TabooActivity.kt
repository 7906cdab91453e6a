package com.jallenia.weather.ui.calendar.activity

import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import unnamed.ActivityTabooBinding

/**
 * 宜忌查询
 */
class TabooActivity : AdBaseActivity<BaseViewModel<BaseRepository<*>>, ActivityTabooBinding>() {
    override fun getLayoutId(): Int = R.layout.activity_taboo

    override fun initView() {
    }

    override fun initDataObserver() {
    }
}
