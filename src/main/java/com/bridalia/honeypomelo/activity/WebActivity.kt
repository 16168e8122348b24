/*
 * Shows a web page in the com.tencent.smtt WebView. launch passes the address as the "url" extra,
 * initView loads it, and initData makes every followed link load inside the same view.
 */
package com.bridalia.honeypomelo.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.bridalia.honeypomelo.R
import com.bridalia.honeypomelo.base.BaseAty

class WebActivity : BaseAty() {
    companion object {
        fun launch(context: Context, url: String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    private lateinit var webView: com.tencent.smtt.sdk.WebView
    override fun getLayoutId() = R.layout.activity_web

    override fun initView() {
        webView = findViewById(R.id.webView)
        webView.loadUrl(intent.getStringExtra("url"))
    }

    override fun initData() {
        webView.webViewClient = object: com.tencent.smtt.sdk.WebViewClient(){
            // Loading the link here and returning true stops the WebView's default handling of
            // that link.
            override fun shouldOverrideUrlLoading(view: com.tencent.smtt.sdk.WebView?, url: String?): Boolean {
                webView.loadUrl(url)
                return true
            }
        }
    }

    override fun onClick(view: View?) {

    }
}
