/*
 * Shows a revert job's progress while listening to the shared RevertJobManager instance. onCreate
 * registers the activity as the manager's listener and shows a stop dialog at once; the dialog
 * appears again each time the page starts and on retry, and onDestroy removes the listener. The
 * manager's callbacks update the progress view, size text and count, then end in a notice or a
 * toast and close the screen. Stopping or detaching the page stops the manager's service. Back or
 * toolbar navigation during a running job opens an options dialog whose callback cancels the job.
 */
package com.alvato.vault.ui.settings.controller

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.alvato.vault.R
import com.alvato.vault.ui.settings.view.BackupProgressView
import app.analytics.AnalyticsHelper as Analytics
import app.util.showToastText
import app.skin.PopupStyle
import app.resources.ViewIds
import m3.CancelDialogHelper
import app.prefs.DialogFactory
import app.base.BaseActivity2 as BaseJobActivity
import r2.RevertErrorResolver
import r2.RevertJobListener
import r2.RevertJobManager

class RevertJobActivity : BaseJobActivity(), RevertJobListener {
    companion object Launcher {

        /** 从任意 Context 启动回退任务进度页 */
        fun start(context: Context) {
            val intent = Intent(context, RevertJobActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_revert_job)

        initToolbar()
        attachListener()
        // The stop dialog appears right after the listener is attached, before any progress
        // arrives.
        showCancelDialog()
        trackPageView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the listener set in attachListener, so the manager's callbacks no longer target
        // this destroyed activity.
        RevertJobManager.instance().setListener(null)
    }

    override fun onStartPage() {
        super.onStartPage()
        // Each return to the page shows the stop dialog again, not only the first creation.
        showCancelDialog()
    }

    override fun onStopPage() {
        super.onStopPage()
        // Leaving the page stops the manager's service, and onDetachPage does the same, so either
        // path stops it.
        RevertJobManager.instance().stopService()
    }

    override fun onDetachPage() {
        super.onDetachPage()
        RevertJobManager.instance().stopService()
    }

    private fun trackPageView() {
        Analytics.logEvent(this, "revert_job_pv")
    }

    private fun showCancelDialog() {
        // StopServiceAction is passed to the dialog as the stop action, and the trailing lambda
        // closes the screen.
        CancelDialogHelper.showStopDialog(this, StopServiceAction) {
            finish()
        }
    }

    private fun attachListener() {
        RevertJobManager.instance().setListener(this)
    }

    /**
     * A singleton object rather than a lambda, so it holds no reference to the activity; it
     * fetches the manager through instance() each time it runs.
     */
    private object StopServiceAction: ()-> Unit {
        override fun invoke() {
            RevertJobManager.instance().stopService()
        }

    }

    private fun initToolbar() {
        setSupportActionBar(findViewById(ViewIds.toolbar))
        // Navigation clicks go through onBackPressed, so the toolbar button follows the same
        // running-job check as the back key.
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener(this::onNavigationClicked)
    }

    private fun onNavigationClicked(view: View) {
        this@RevertJobActivity.onBackPressed()
    }

    @SuppressLint("SetTextI18n")
    override fun onRevertStarted(count: Int, totalSize: Long) {
        super.onRevertStarted(count, totalSize)

        val sizeDone = Formatter.formatFileSize(this, 0)
        val sizeTotal = Formatter.formatFileSize(this, totalSize)

        findViewById<BackupProgressView>(ViewIds.progressView).percent = 0f
        findViewById<TextView>(ViewIds.sizeView).text = "$sizeDone/$sizeTotal"
        findViewById<TextView>(ViewIds.countView).text = "0/$count"
    }

    @SuppressLint("SetTextI18n")
    override fun onRevertProgress(total: Long, done: Long) {
        super.onRevertProgress(total, done)
        val sizeDone = Formatter.formatFileSize(this, done)
        val sizeTotal = Formatter.formatFileSize(this, total)
        // Done 300 of total 1200 gives 25.0; a zero total gives NaN or Infinity because the
        // division is done in Float.
        val percent = done * 100f / total

        findViewById<BackupProgressView>(ViewIds.progressView).percent = percent
        findViewById<TextView>(ViewIds.sizeView).text = "$sizeDone/$sizeTotal"
    }

    @SuppressLint("SetTextI18n")
    override fun onCountUpdated(total: Int, done: Int) {
        super.onCountUpdated(total, done)
        findViewById<TextView>(ViewIds.countView).text = "$done/$total"
    }

    override fun onRevertFailed(code: Int) {
        super.onRevertFailed(code)
        val msg = RevertErrorResolver.resolve(this, code)
        // An empty message skips the toast and the failure event, but the activity finishes either
        // way.
        if (msg.isNotEmpty()) {
            showToastText(msg)
            Analytics.logEvent(this, "revert_failed")
        }
        finish()
    }

    override fun onRevertComplete() {
        super.onRevertComplete()

        findViewById<BackupProgressView>(ViewIds.progressView).percent = 100f
        findViewById<TextView>(ViewIds.titleView).setText(R.string.data_revert_complete)
        dismissLoading()


        // The activity finishes only from the notice's callback, so the screen stays open until
        // that callback fires.
        DialogFactory.showOkNotice(this, supportFragmentManager) {
            finish()
        }
        Analytics.logEvent(this, "revert_completed")
    }

    override fun onRetry() {
        super.onRetry()
        // A retry brings the stop dialog back, as on page start.
        showCancelDialog()
    }

    override fun onExitRequested() {
        super.onExitRequested()
        finish()
    }

    override fun getPopupStyle(): PopupStyle {
        return PopupStyle.COMMON_POPUP
    }

    override fun onBackPressed() {
        // While the job runs, back opens an options dialog stored through setPendingDialog, and
        // the default back action is skipped; the dialog's callback cancels the job and closes the
        // screen.
        if (RevertJobManager.instance().isRunning) {
            setPendingDialog(DialogFactory.showOptionsDialog(this, supportFragmentManager) {
                RevertJobManager.instance().cancel()
                finish()
            })
            return
        }
        super.onBackPressed()
    }
}
