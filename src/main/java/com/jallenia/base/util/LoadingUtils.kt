/*
 * Builds the dialog's view in code: a progress bar above a message, on a dark padded panel. The
 * dialog is kept in a static field so any caller can close it, and each show closes the previous
 * dialog first.
 */
package com.jallenia.base.util

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * 加载中弹窗：同一时间只有一个，closeDialog 关闭
 */
object LoadingUtils {
    private var dialog: Dialog? = null

    fun showLoadingDialog(context: Context, msg: String = "加载中...") {
        closeDialog()
        val padding = SizeUtil.dp2px(20f)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(0xCC000000.toInt())
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                text = msg
                setTextColor(Color.WHITE)
            })
        }
        dialog = Dialog(context).apply {
            setContentView(content)
            // Back presses cannot cancel it; only closeDialog removes it.
            setCancelable(false)
            // A transparent window background leaves only the dark padded panel visible.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
        }
    }

    /** 语音播报加载 */
    fun showAudioLoadingDialog(context: Context) = showLoadingDialog(context, "语音加载中...")

    fun closeDialog() {
        try {
            dialog?.takeIf { it.isShowing }?.dismiss()
        } catch (e: Exception) {
            // 宿主页面已销毁
            LogUtil.e(e)
        }
        // Cleared even when dismiss threw, so the next show starts from a clean state.
        dialog = null
    }
}
