/*
 * Clickable span for the policy title in the agreement text. A tap starts WebViewActivity from the
 * held activity and passes the policy page address as the "url" extra. When drawn, the span
 * removes the underline and takes its colour from the c2990D8 resource instead of the default link
 * colours.
 */
package com.jallenia.weather.util

import android.app.Activity
import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.jallenia.lucky.R
import com.jallenia.weather.ui.web.WebViewActivity

/**
 * 隐私政策点击事件
 */
class PolicyLinkSpan  (
    private val activity: Activity
) : ClickableSpan() {
    /**
     * Performs the click action associated with this span.
     */
    override fun onClick(widget: View) {
        activity.startActivity(
            Intent(
                activity,
                WebViewActivity::class.java
            ).apply {
                putExtra(
                    "url",
                    "https://dashboard.example/policy?appId=25"
                )
            }
        )
    }

    /**
     * Makes the text without underline.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        // The colour is read through the held activity's resources each time the span is drawn.
        ds.color = activity.resources.getColor(R.color.c2990D8)
    }
}
