package com.jallenia.weather.ui.earn.activity

import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import unnamed.ActivityRemoveRedBinding

/**
 * 消红包
 */
class RemoveRedActivity : AdBaseActivity<BaseViewModel<BaseRepository<*>>, ActivityRemoveRedBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_remove_red

    override fun initView() {
    }

    override fun initDataObserver() {
    }
}
