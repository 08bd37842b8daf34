/*
 * Loads one fixed page into a web view built in code and set as the whole content view; the same
 * web view serves back navigation and is destroyed with the activity.
 */
package com.alvato.vault.ui.common.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import app.base.BaseActivity

/**
 * Shows the privacy policy, a page of the publisher's site, in a web view; back steps through its links first.
 */
class PrivacyPolicyActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PrivacyPolicyActivity::class.java))
        }
    }

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        // Without a client, a tapped link would go to another app; with this default client it
        // opens in this web view.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl("https://www.appmaker.example/privacy.html")
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
