package com.jallenia.weather.ui.calendar.activity

import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import unnamed.ActivityJiemengDetailBinding

/**
 * 解梦详情
 */
class JiemengDetailActivity : AdBaseActivity<BaseViewModel<BaseRepository<*>>, ActivityJiemengDetailBinding>() {
    override fun getLayoutId(): Int = R.layout.activity_jiemeng_detail

    override fun initView() {
    }

    override fun initDataObserver() {
    }
}
