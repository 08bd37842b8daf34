/*
 * Shows a sign-in web page in a WebView owned by WebHelper and hands an email address back to the
 * caller. onCreate sets up the toolbar, inserts the web view, mirrors load progress on a progress
 * bar and loads AuthHelper's auth URL. When WebHelper reports a token through onAuthSucceed,
 * AuthHelper.fetchEmail turns it into an email behind a loading dialog. Activity results and back
 * presses are passed on to WebHelper first.
 */
package com.alvato.vault.ui.repwd.controller

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.alvato.vault.R
import app.log.Logger2 as AppLogger
import app.resources.ViewIds
import app.base.BaseActivity
import o1.AuthHelper
import z4.WebHelper

class GGAuthWebActivity : BaseActivity(), WebHelper.AuthCallback {
    /**
     * Built lazily on first use in setupWebView, which runs after setContentView, with this
     * activity passed in.
     */
    private val webHelper by lazy { WebHelper(this) }

    companion object

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gg_auth_web)

        setupToolbar()
        setupWebView()
        initData()
        initState()
    }

    override fun initData() {
    }

    private fun initState() {
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(ViewIds.toolbar))
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener {
            finish()
        }
    }

    private fun setupWebView() {
        val lpFrame = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Index 0 puts the web view behind any siblings the layout already placed in the
        // FrameLayout, so those draw on top of it.
        findViewById<FrameLayout>(ViewIds.webContainer).addView(webHelper.getWebView(), 0, lpFrame)

        // The callback and progress listener are registered before loadUrl so events from the
        // first load reach this activity.
        webHelper.setAuthCallback(this)
        // The bar is hidden only at exactly 100; any other value shows it at that value, e.g. 40
        // shows the bar 40 filled.
        webHelper.setOnProgressChanged { progress ->
            if (progress == 100) {
                findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
            } else {
                findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE

                findViewById<ProgressBar>(ViewIds.progressBar).progress = progress
            }
        }
        webHelper.loadUrl(AuthHelper.getAuthUrl())

    }

    override fun onAuthSucceed(token: String) {
        AppLogger.log("GGAuthWebActivity", "onAuthSucceed")
        showLoading(getString(R.string.loading), false)

        // Both outcomes dismiss the loading dialog first. On failure the screen finishes without
        // setResult, so the caller receives RESULT_CANCELED and no email.
        AuthHelper.fetchEmail(token, { email ->
            dismissLoading()
            returnEmail(email)
        }, {
            dismissLoading()

            finish()
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Forwarded so the web helper can act on results of requests it made through this
        // activity.
        webHelper.onActivityResult(requestCode, resultCode, data)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // A true return means the helper consumed the press, so the activity stays open.
        if (webHelper.goBack()) {
            return
        }

        super.onBackPressed()
    }

    private fun returnEmail(email: String) {
        AppLogger.log("GGAuthWebActivity", "Email:${email}")
        val intent = Intent()
        // The caller reads the address under the key "EXTRA_EMAIL" when the result is RESULT_OK.
        intent.putExtra("EXTRA_EMAIL", email)

        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
