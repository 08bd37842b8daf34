/*
 * Shows a fixed verification page in a web view and keeps navigation within a set of allowed
 * hosts. setupWebView adds the helper's container, mirrors load progress on a progress bar and
 * registers a page-start listener. That listener stops any page whose host fails isTrustedHost.
 * The screen is opened for a result through start, logs a page-view event on creation, and passes
 * activity results and back presses to the helper.
 */
package com.alvato.vault.ui.repwd.controller

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.blankj.utilcode.util.LogUtils
import com.alvato.vault.R
import app.analytics.AnalyticsHelper as Analytics
import app.resources.ViewIds
import app.base.BaseActivity
import webview.DefaultWebViewController as VerifyWebHelper

class GGVerifyWebActivity : BaseActivity() {
    private val webHelper by lazy { VerifyWebHelper(this) }

    companion object {
        /**
         * Uses startActivityForResult, so the caller's onActivityResult gets this requestCode back
         * when the screen closes.
         */
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, GGVerifyWebActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gg_verify_web)

        setupToolbar()
        setupWebView()
        initData()
        trackPageView()
    }

    override fun initData() {
    }

    private fun trackPageView() {
        Analytics.logEvent(this, "gmail_verify_pv")
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(ViewIds.toolbar))
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener {
            finish()
        }
    }

    private fun setupWebView() {
        findViewById<FrameLayout>(ViewIds.webContainer).addView(webHelper.container, 0)
        webHelper.setProgressListener { progress ->
            if (progress == 100) {
                findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
            } else {
                findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
                findViewById<ProgressBar>(ViewIds.progressBar).progress = progress
            }
        }

        // The check runs on every page start, including redirects, so a disallowed URL is stopped
        // before its content loads.
        webHelper.setPageStartedListener { view, url ->
            if (!isTrustedHost(url)) {
                view.stopLoading()
            }
        }

        webHelper.loadUrl("https://www.appmaker.example/verify.html")
    }

    private fun isTrustedHost(url: String): Boolean {
        // An empty URL or about:blank, in any case, is allowed because it carries no host. A URL
        // whose host is missing or empty is rejected, and so is any URL whose parsing throws.
        try {
            if (url.isEmpty() || "about:blank".lowercase() == url.lowercase()) {
                return true
            }

            val host = Uri.parse(url).host?.lowercase()
            if (host.isNullOrEmpty()) {
                return false
            }
            LogUtils.e("GGVerifyWebActivity", "host:$host")

            return isDomainOrSubdomain(host, "google.com") || isDomainOrSubdomain(host, "appmaker.example")
        } catch (e: Exception) {
        }
        return false
    }

    private fun isDomainOrSubdomain(host: String, domain: String): Boolean {
        // Matches the exact domain or a dot-separated subdomain. The leading dot keeps a host like
        // "notappmaker.example" from passing.
        return host == domain || host.endsWith(".$domain")
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        webHelper.onActivityResult(requestCode, resultCode, data)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // A true return means the helper handled the press itself, so the activity is not closed.
        if (webHelper.handleBack()) {
            return
        }

        super.onBackPressed()
    }
}
