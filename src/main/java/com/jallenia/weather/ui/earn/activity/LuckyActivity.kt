/*
 * Hosts LuckyFragment in fl_container under a title bar; the activity observes no data of its own.
 */
package com.jallenia.weather.ui.earn.activity

import android.view.View
import android.widget.TextView
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import unnamed.ActivityLuckyBinding

/**
 * 幸运转盘：标题栏下放 LuckyFragment
 */
class LuckyActivity : AdBaseActivity<BaseViewModel<BaseRepository<*>>, ActivityLuckyBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_lucky

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "幸运转盘"
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        // After recreation the fragment manager restores the fragment, so this check stops a
        // second copy from being added.
        if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) {
            // commitNow attaches the fragment before initView returns.
            supportFragmentManager.beginTransaction().add(R.id.fl_container, LuckyFragment()).commitNow()
        }
    }

    override fun initDataObserver() {
    }
}
