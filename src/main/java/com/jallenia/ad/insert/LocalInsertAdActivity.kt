/*
 * Shows a self-served interstitial. launch writes the InsertBean as JSON into the intent, and
 * onCreate reads it back, loads the top and bottom images and wires every tap to JumpHelper. The
 * close callback sits in the companion: set it with setOnAdClose before launch, and finish runs
 * it.
 */
package com.jallenia.ad.insert

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.jallenia.ad.R
import com.jallenia.ad.localfeed.JumpHelper
import com.jallenia.ad.net.InsertBean

/** 自营插屏广告: the ad's top and bottom images; a tap opens its target, the close button ends it. */
class LocalInsertAdActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_BEAN = "insert_bean"
        /**
         * Held in the companion, so it outlives this screen; a second setOnAdClose before a close
         * replaces the first.
         */
        private var onAdClose: (() -> Unit)? = null

        /** The callback the next close runs (once). */
        fun setOnAdClose(onClose: () -> Unit) {
            onAdClose = onClose
        }

        fun launch(activity: FragmentActivity, bean: InsertBean) {
            activity.startActivity(Intent(activity, LocalInsertAdActivity::class.java).putExtra(EXTRA_BEAN, Gson().toJson(bean)))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local_insert_ad)
        // With no extra, Gson returns null, the images stay empty and taps pass blank strings,
        // which JumpHelper ignores.
        val bean = Gson().fromJson(intent.getStringExtra(EXTRA_BEAN), InsertBean::class.java)
        listOf(R.id.iv_top to bean?.topUrl, R.id.iv_bottom to bean?.bottomUrl).forEach { (id, url) ->
            val iv = findViewById<ImageView>(id)
            if (url != null) Glide.with(this).load(url).into(iv)
            iv.setOnClickListener { JumpHelper.jump(this, bean?.jumpType ?: "", bean?.jumpUrl ?: "") }
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { finish() }
    }

    /** Back closes the ad like the close button. */
    override fun finish() {
        super.finish()
        onAdClose?.invoke()
        // Cleared after running, so a repeated finish calls it only once.
        onAdClose = null
    }
}
