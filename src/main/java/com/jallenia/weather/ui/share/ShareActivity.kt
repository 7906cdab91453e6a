/*
 * Displays the bitmap that ShareHelper holds from before the share. If there is none, it shows a
 * failure toast and finishes at once.
 */
package com.jallenia.weather.ui.share

import com.jallenia.base.util.ToastUtil
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.ui.main.MainViewModel
import unnamed.ActivityShareBinding
import unnamed.ShareHelper

/**
 * 分享页：显示分享前截取的页面（ShareHelper），没有截图时提示并关闭
 */
class ShareActivity : AdBaseActivity<MainViewModel, ActivityShareBinding>() {
    override fun getLayoutId(): Int = R.layout.activity_share

    override fun initView() {
        mDataBinding.ivBack.setOnClickListener { finish() }
        val bitmap = ShareHelper.bitmap
        if (bitmap == null) {
            ToastUtil.showShort("分享图片生成失败")
            finish()
            // Returning stops initView before the image view is touched.
            return
        }
        mDataBinding.ivShareImage.setImageBitmap(bitmap)
    }

    override fun initDataObserver() {}
}
