/*
 * Timer task that counts a shared counter down by one on each tick and shows it in the success
 * dialog. When the counter reaches zero it enables the normal button, swaps the count for the
 * close icon, and cancels both itself and its timer.
 */
package com.jallenia.weather.util

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jallenia.weather.AdBaseActivity

import java.util.Timer
import java.util.TimerTask

import kotlin.jvm.internal.Ref

class CountdownTask(
    private val activity: AdBaseActivity<*, *>,
    private val countdownNum: Ref.IntRef,
    private val tvCountdownNum: TextView,
    private val tvNormalButton: TextView,
    private val ivClose: ImageView,
    private val dialogTimer: Timer
) : TimerTask() {
    override fun run() {
        // The timer fires on its own background thread, so all view updates are posted to the UI
        // thread.
        activity.runOnUiThread {
            updateCountdown(countdownNum, tvCountdownNum, tvNormalButton, ivClose, this, dialogTimer)
        }
    }

    private fun updateCountdown(
        countdownNum: Ref.IntRef,
        tvCountdownNum: TextView,
        tvNormalButton: TextView,
        ivClose: ImageView,
        task: CountdownTask,
        dialogTimer: Timer
    ) {
        // The counter drops before it is shown, so a start value of 4 shows 3 on the first tick.
        countdownNum.element--
        tvCountdownNum.visibility = View.VISIBLE
        tvCountdownNum.text = countdownNum.element.toString()
        if (countdownNum.element == 0) {
            tvNormalButton.isEnabled = true
            tvCountdownNum.visibility = View.GONE
            ivClose.visibility = View.VISIBLE
            task.cancel()
            dialogTimer.cancel()
        }
    }
}
