/*
 * Shows a web page under a title header. newInstance puts the url and title into Intent extras,
 * and initView reads them back, using an empty string for either one when it is missing.
 * JavaScript is enabled before the page loads.
 */
package lanmenix.hzy.app.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.LayoutHeader
import lanmenix.hzy.app.R

/**
 * 网页：标题栏 + WebView，页内链接在本页打开
 */
class WebViewActivity : BaseActivity() {

    companion object {
        fun newInstance(mContext: Context, url: String, title: String) {
            val intent = Intent(mContext, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            mContext.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.common_activity_web_view

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(intent.getStringExtra("title") ?: "")
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link clicks inside this WebView rather than handing them to
        // another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
