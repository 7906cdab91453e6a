/*
 * Shows a weather and calendar summary over the lock screen: date, weekday, lunar date with its yi
 * and ji lists, area name, clock and current conditions read from LocalPlaceManager. initVar
 * captures the current place and an upward-fling detector, and initView fills every field from
 * that place and the current time. Time-change callbacks refresh either the clock alone or the
 * whole page. onResume loads a feed ad once and redraws when the place has changed.
 */
package com.jallenia.weather.ui.lockscreen

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.bean.MyAddressBean
import com.jallenia.base.manager.TimeChangeManager
import com.jallenia.base.util.TimeUtil
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.manager.LocalPlaceManager
import com.jallenia.weather.ui.earn.activity.IdiomActivity
import com.jallenia.weather.ui.earn.activity.LuckyActivity
import com.jallenia.weather.ui.earn.activity.RemoveRedActivity
import com.jallenia.weather.ui.earn.activity.WelfareActivity
import com.jallenia.weather.ui.main.MainActivity
import java.util.Date
import unnamed.ActivityLockScreenBinding
import unnamed.ClickTracker
import unnamed.LifeIndexUtil
import com.nlf.calendar.Lunar
import unnamed.WeatherTextHelper

/**
 * 功能：锁屏页面
 */
class LockScreenActivity :
    AdBaseActivity<BaseViewModel<*>, ActivityLockScreenBinding>(),
    TimeChangeManager.TimeChangeListener {
    /**
     * Fed every touch from onTouchEvent, so the upward fling dismisses the page.
     */
    private lateinit var gestureDetector: GestureDetector
    /**
     * Place last drawn; initView reads it, so initVar must assign it first.
     */
    private lateinit var currentPlace: MyAddressBean.ItemAddressBean

    /**
     * Each helper records the click on the view before starting its target screen; initView calls
     * them with this activity as receiver.
     */
    companion object {
        private fun Activity.openWelfare(view: View) {
            ClickTracker.track(view)
            startActivity(Intent(this, WelfareActivity::class.java))
        }

        private fun Activity.openIdiom(view: View) {
            ClickTracker.track(view)
            startActivity(Intent(this, IdiomActivity::class.java))
        }

        private fun Activity.openLucky(view: View) {
            ClickTracker.track(view)
            startActivity(Intent(this, LuckyActivity::class.java))
        }

        private fun Activity.openRemoveRed(view: View) {
            ClickTracker.track(view)
            startActivity(Intent(this, RemoveRedActivity::class.java))
        }

        private fun Activity.openMain(view: View) {
            ClickTracker.track(view)
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_lock_screen


    override fun initVar() {
        currentPlace = LocalPlaceManager.addressBean
        gestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent?,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                // Screen y grows downward, so start minus end is positive only for an upward
                // swipe: down at 800 and up at 700 gives 100 > 50 and closes the page. Downward or
                // short flings fall through to the default.
                if (e1 != null && e2 != null && e1.y - e2.y > 50) {
                    finish()
                    return true
                }
                return super.onFling(e1, e2, velocityX, velocityY)
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val now = Date()
        mDataBinding.tvDate.text = TimeUtil.date2String(now, "MM月dd日")
        mDataBinding.tvWeek.text = TimeUtil.getChineseWeek(now)

        // The lunar month, day and the yi and ji lists all come from one conversion of the same
        // Date.
        val lunarDate = LifeIndexUtil.toLunarDate(Lunar.fromDate(now))
        // The leading space separates the lunar text from whatever sits before it in the layout.
        mDataBinding.tvLunar.text = " ${lunarDate.lunarMonth}${lunarDate.lunarDay}"
        mDataBinding.tvYi.text = LifeIndexUtil.formatYiJi(lunarDate.yi)
        mDataBinding.tvJi.text = LifeIndexUtil.formatYiJi(lunarDate.ji)

        // Uses the stored place name, while the weather below is read straight from
        // LocalPlaceManager each time.
        mDataBinding.tvAreaName.text = currentPlace.areaName
        mDataBinding.tvTime.text = TimeUtil.date2String(now, "HH:mm")
        val currentSkyConIcon = WeatherTextHelper.getSkyconIconRes(LocalPlaceManager.realTimeBean.skycon)
        mDataBinding.ivSkycon.setImageResource(currentSkyConIcon)
        mDataBinding.tvTemperature.text = "${LocalPlaceManager.realTimeBean.temperature}°"
        mDataBinding.tvSkycon.text =
            WeatherTextHelper.getSkyconName(LocalPlaceManager.realTimeBean.skycon)

        mDataBinding.welfareEntry.setOnClickListener { openWelfare(it) }
        mDataBinding.idiomEntry.setOnClickListener { openIdiom(it) }
        mDataBinding.luckyEntry.setOnClickListener { openLucky(it) }
        mDataBinding.removeRedEntry.setOnClickListener { openRemoveRed(it) }
        mDataBinding.homeEntry.setOnClickListener { openMain(it) }
    }


    override fun initDataObserver() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flags are added before super.onCreate runs the base setup, so the window is already
        // marked to show over the keyguard.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        )
        super.onCreate(savedInstanceState)

        // Paired with the unregister in onDestroy so the manager does not keep calling a finished
        // activity.
        TimeChangeManager.registTimeChangeListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        TimeChangeManager.unregistTimeChangeListener(this)
    }

    override fun onDateChanged() {
        super.onDateChanged()
        // A new day changes the date, weekday and lunar fields, so the whole page is redrawn.
        initView()
    }

    override fun onResume() {
        super.onResume()
        // The empty-container check keeps each resume from starting another feed once an ad view
        // is attached.
        if (mDataBinding.flAd.childCount == 0) {
            adBridge.startFeed(this, mDataBinding.flAd)
        }
        // Compares with equals; only when the manager now holds a different place is it stored and
        // the page redrawn.
        if (currentPlace != LocalPlaceManager.addressBean) {
            currentPlace = LocalPlaceManager.addressBean
            initView()
        }
    }

    override fun onTimeTick() {
        super.onTimeTick()
        // Only the clock changes per tick; the other fields wait for onDateChanged or a place
        // change.
        mDataBinding.tvTime.text = TimeUtil.date2String(Date(), "HH:mm")
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return gestureDetector.onTouchEvent(event)
    }
}
