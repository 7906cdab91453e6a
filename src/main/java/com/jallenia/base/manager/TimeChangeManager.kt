/*
 * Registers one broadcast receiver on the Application for the tick, date, time and timezone
 * actions, and passes them on to listeners. Every broadcast compares the local yyyyMMdd day with
 * the last one seen. onDateChanged therefore fires once per real day change, whichever action
 * triggered it, while onTimeTick fires only for the minute tick. Nothing is delivered until init
 * has registered the receiver.
 */
package com.jallenia.base.manager

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.jallenia.base.util.TimeUtil
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 时间变化：系统每分钟的 TIME_TICK 通知 onTimeTick；日期变了（跨天、改时间、改时区后
 * 本地日期与上次不同）通知 onDateChanged
 */
object TimeChangeManager {

    interface TimeChangeListener {
        fun onDateChanged() {}
        fun onTimeTick() {}
    }

    /**
     * Copy-on-write iteration runs over a snapshot, so a listener may unregister from inside its
     * own callback.
     */
    private val listeners = CopyOnWriteArrayList<TimeChangeListener>()
    private var lastDay = ""
    private var registeredTo: Application? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_TIME_TICK) listeners.forEach { it.onTimeTick() }
            checkDate()
        }
    }

    /** 注册一次：再次初始化时先注销之前的注册 */
    fun init(app: Application) {
        registeredTo?.let { runCatching { it.unregisterReceiver(receiver) } }
        registeredTo = app
        // Resetting lastDay here means a day change that happened before init is never reported.
        lastDay = today()
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_TICK)
            addAction(Intent.ACTION_DATE_CHANGED)
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
        }
        app.registerReceiver(receiver, filter)
    }

    fun registTimeChangeListener(listener: TimeChangeListener) {
        // addIfAbsent keeps a listener that registers twice from being notified twice.
        listeners.addIfAbsent(listener)
    }

    fun unregistTimeChangeListener(listener: TimeChangeListener) {
        listeners.remove(listener)
    }

    private fun checkDate() {
        val day = today()
        if (day != lastDay) {
            lastDay = day
            listeners.forEach { it.onDateChanged() }
        }
    }

    private fun today() = TimeUtil.date2String(Date(), "yyyyMMdd")
}
