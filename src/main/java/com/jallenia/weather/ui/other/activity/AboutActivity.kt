/*
 * Shows AboutFragment in its container. It is added only when the container is empty, so a
 * fragment the system restored is not added a second time.
 */
package com.jallenia.weather.ui.other.activity

import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.lucky.R
import com.jallenia.weather.BaseActivity
import com.jallenia.weather.ui.tool.activity.AboutFragment
import unnamed.ActivityAboutBinding

/**
 * 关于我们：页面内容在 AboutFragment（版本、协议、意见反馈、注销账号、退出登录）
 */
class AboutActivity : BaseActivity<BaseViewModel<BaseRepository<*>>, ActivityAboutBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_about

    override fun initView() {
        if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) {
            // commitNow adds the fragment synchronously during initView.
            supportFragmentManager.beginTransaction().add(R.id.fl_container, AboutFragment()).commitNow()
        }
    }

    override fun initDataObserver() {
    }
}
