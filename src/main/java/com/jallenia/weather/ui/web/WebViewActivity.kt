/*
 * Opens the page named by the "url" extra in an embedded WebView with JavaScript enabled and shows
 * each page title in the header. Both the header back icon and the system back button step back
 * through the page history before closing the screen.
 */
package com.jallenia.weather.ui.web

import android.annotation.SuppressLint
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import unnamed.ActivityWebviewBinding

/**
 * 网页：打开 extra "url" 的地址，标题取网页标题
 */
class WebViewActivity : AdBaseActivity<BaseViewModel<BaseRepository<*>>, ActivityWebviewBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_webview

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        mDataBinding.ivBack.setOnClickListener { onBackPressed() }
        mDataBinding.webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mDataBinding.webView.webViewClient = WebViewClient()
        mDataBinding.webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                // A null title clears the header text.
                mDataBinding.tvTitle.text = title
            }
        }
        mDataBinding.webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun initDataObserver() {
    }

    override fun onBackPressed() {
        if (mDataBinding.webView.canGoBack()) mDataBinding.webView.goBack() else super.onBackPressed()
    }
}
