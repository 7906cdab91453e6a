package com.jallenia.weather.ui.share

import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.ui.main.MainViewModel
import unnamed.ActivityShareBinding

/**
 * 分享页：显示首页截图
 */
class ShareActivity : AdBaseActivity<MainViewModel, ActivityShareBinding>() {
    override fun getLayoutId(): Int = R.layout.activity_share

    override fun initView() {}

    override fun initDataObserver() {}
}
