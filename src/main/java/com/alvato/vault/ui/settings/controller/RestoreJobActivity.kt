/*
 * Shows a restore job's progress. onCreate inflates the layout, sets up the toolbar and, unless
 * the app lock screen is showing, attaches itself to a RestorePresenter and starts it. The
 * presenter then reports through the RestoreJobListener callbacks, which refresh the progress
 * view, the size text and the item count. The job ends in a notice or a toast, and the screen
 * closes. Back presses go to the presenter first.
 */
package com.alvato.vault.ui.settings.controller

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.Formatter
import android.widget.TextView
import com.alvato.vault.R
import com.alvato.vault.ui.settings.view.BackupProgressView
import app.analytics.AnalyticsHelper as Analytics
import d3.ErrorMessageResolver
import d3.RestoreJobListener
import d3.RestorePresenter
import app.util.showToastText
import app.skin.PopupStyle
import app.resources.ViewIds
import m3.AppLockSettings
import app.prefs.DialogFactory
import app.base.BaseActivity2 as BaseJobActivity

class RestoreJobActivity : BaseJobActivity(), RestoreJobListener {

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, RestoreJobActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Built on first access, so a screen that startRestore closes before attaching never creates
     * the presenter.
     */
    private val presenter by lazy { RestorePresenter() }

    private fun initExtras() {

    }

    private fun trackPageView() {
        Analytics.logEvent(this, "restore_job_pv")
    }

    private fun startRestore() {
        // When the lock screen is up, the activity closes before attaching, so no restore starts
        // and no callbacks reach it.
        if (AppLockSettings.isLockShowing()) {
            finish()
            return
        }
        presenter.attach(this)
        presenter.start()
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById(ViewIds.toolbar))
    }

    @SuppressLint("SetTextI18n")
    override fun onCountUpdated(total: Int, done: Int) {
        findViewById<TextView>(ViewIds.countView).text = "$done/$total"
    }

    @SuppressLint("SetTextI18n")
    override fun onRestoreStarted(count: Int, totalSize: Long) {
        // Nothing has been restored yet, so the done size is formatted from zero; with count 12,
        // the count text starts as 0/12.
        val sizeDone = Formatter.formatFileSize(this, 0)
        val sizeTotal = Formatter.formatFileSize(this, totalSize)

        findViewById<BackupProgressView>(ViewIds.progressView).percent = 0f
        findViewById<TextView>(ViewIds.sizeView).text = "$sizeDone/$sizeTotal"
        findViewById<TextView>(ViewIds.countView).text = "0/$count"
    }

    @SuppressLint("SetTextI18n")
    override fun onRestoreProgress(total: Long, done: Long) {
        val sizeDone = Formatter.formatFileSize(this, done)
        val sizeTotal = Formatter.formatFileSize(this, total)
        // Float division: done 512 and total 2048 give 25.0. A total of zero gives NaN or Infinity
        // rather than throwing.
        val percent = done * 100f / total

        findViewById<BackupProgressView>(ViewIds.progressView).percent = percent
        findViewById<TextView>(ViewIds.sizeView).text = "$sizeDone/$sizeTotal"
    }

    override fun onRestoreComplete() {
        findViewById<BackupProgressView>(ViewIds.progressView).percent = 100f
        findViewById<TextView>(ViewIds.titleView).setText(R.string.data_revert_complete)
        // Loading is dismissed before the notice, and the activity closes only when the notice's
        // callback runs.
        dismissLoading()


        DialogFactory.showDismissNotice(this, supportFragmentManager) {
            finish()
        }
        Analytics.logEvent(this, "restore_completed")
    }

    override fun onRestoreFailed(code: Int) {
        val msg = ErrorMessageResolver.resolve(this, code)
        // An empty message skips both the toast and the failure event, but the screen still
        // closes.
        if (msg.isNotEmpty()) {
            showToastText(msg)
            Analytics.logEvent(this, "restore_failed")
        }
        finish()
    }

    override fun getPopupStyle(): PopupStyle {
        return PopupStyle.COMMON_POPUP
    }

    override fun onBackPressed() {
        // The presenter gets the first chance; when it reports the press as handled, the default
        // back behaviour is skipped.
        if (presenter.handleBackPress()) return
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initToolbar and startRestore, because the toolbar lookup
        // and any early callback use findViewById on it.
        setContentView(R.layout.activity_restore_job)

        initToolbar()
        initExtras()
        startRestore()
        trackPageView()
    }

}
