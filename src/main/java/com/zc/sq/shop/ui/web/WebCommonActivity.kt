/*
 * Loads one backend page, chosen by the title extra, into a WebView and hides the progress bar
 * once a page finishes loading. Subclasses change the title and address by overriding pageTitle
 * and pageUrl, which initView reads in that order.
 */
package com.zc.sq.shop.ui.web

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.Constants
import com.zc.sq.shop.R

/**
 * 通用网页：服务协议 / 隐私政策 / 物流详情（extra "title"，物流另带 "freightComNumber"），页面在后台主机上。
 */
open class WebCommonActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_web

    open val pageTitle: String
        get() = intent.getStringExtra("title") ?: ""

    /**
     * Any title other than the two known ones, including an empty one, loads the logistics page. A
     * missing freight number leaves that parameter empty.
     */
    open val pageUrl: String
        get() = Constants.News_URL + when (pageTitle) {
            "服务协议" -> "h5/agreement.html"
            "隐私政策" -> "h5/privacy.html"
            else -> "h5/logistics.html?freightComNumber=" + (intent.getStringExtra("freightComNumber") ?: "")
        }

    override fun initView(savedInstanceState: Bundle?) {
        initActionBar(findViewById(R.id.toolbar), R.drawable.icon_black_back)
        setToolBarTitle(findViewById(R.id.toolbar_title), pageTitle)
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            }
        }
        webView.loadUrl(pageUrl)
    }
}
