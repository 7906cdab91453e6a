package com.jallenia.weather.ui.earn.activity

import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import unnamed.ActivityWithdrawBinding

/**
 * 提现
 */
class WithDrawActivity : AdBaseActivity<BaseViewModel<BaseRepository<*>>, ActivityWithdrawBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_withdraw

    override fun initView() {
    }

    override fun initDataObserver() {
    }
}
