package com.jallenia.weather.ui.earn.activity

import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import unnamed.ActivityLuckyBinding

/**
 * 幸运转盘
 */
class LuckyActivity : AdBaseActivity<BaseViewModel<BaseRepository<*>>, ActivityLuckyBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_lucky

    override fun initView() {
    }

    override fun initDataObserver() {
    }
}
