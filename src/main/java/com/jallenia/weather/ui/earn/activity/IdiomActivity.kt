package com.jallenia.weather.ui.earn.activity

import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import unnamed.ActivityIdiomBinding

/**
 * 猜成语
 */
class IdiomActivity : AdBaseActivity<BaseViewModel<BaseRepository<*>>, ActivityIdiomBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_idiom

    override fun initView() {
    }

    override fun initDataObserver() {
    }
}
