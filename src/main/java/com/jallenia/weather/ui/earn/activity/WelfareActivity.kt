package com.jallenia.weather.ui.earn.activity

import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import unnamed.ActivityWelfareCenterBinding

/**
 * 福利中心
 */
class WelfareActivity : AdBaseActivity<BaseViewModel<BaseRepository<*>>, ActivityWelfareCenterBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_welfare_center

    override fun initView() {
    }

    override fun initDataObserver() {
    }
}
