/*
 * Progress screen for a backup run by the JobManager singleton. onCreate registers this activity
 * as the manager's callback and onDestroy clears it. Between those two calls, job events update
 * the progress view, the size text and the file count. The cancel dialog is bound on creation and
 * bound again when the job starts or resumes. A back press during a running job asks for
 * confirmation and then cancels. Completion shows a notice before closing; failure shows an error
 * toast and closes.
 */
package com.alvato.vault.ui.settings.controller

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.Formatter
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
import r2.BackupUtils
import r2.JobCallback
import r2.JobManager

class BackupJobActivity : BaseJobActivity(), JobCallback {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BackupJobActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backup_job)

        setupToolbar()
        bindJobService()
        bindCancel()
        trackPageView()
    }

    private fun trackPageView() {
        Analytics.logEvent(this, "backup_job_pv")
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clears the callback set in bindJobService so later job events are not delivered to this
        // destroyed screen.
        JobManager.getInstance().setCallback(null)
    }

    private fun bindCancel() {
        // CancelJobAction pauses the job, and the trailing block closes this screen.
        CancelDialogHelper.bind(this, CancelJobAction) {
            finish()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(ViewIds.toolbar))
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun bindJobService() {
        JobManager.getInstance().setCallback(this)
    }

    override fun onStartJob() {
        super.onStartJob()

        bindCancel()
    }

    override fun onPauseJob() {
        super.onPauseJob()

        // Pause and stop are both handled by pausing the manager's job.
        JobManager.getInstance().pause()
    }

    override fun onStopJob() {
        super.onStopJob()

        // A stop event pauses the job rather than cancelling it. Only the back-press dialog calls
        // cancel.
        JobManager.getInstance().pause()
    }

    override fun onResumeJob() {
        super.onResumeJob()

        bindCancel()
    }

    @SuppressLint("SetTextI18n")
    override fun onSizeKnown(total: Int, size: Long) {
        super.onSizeKnown(total, size)

        // Resets the display when the totals arrive: the bar is set to 0 and the done size is
        // formatted from zero. For example, total 12 files shows the count "0/12".
        val sizeText = Formatter.formatFileSize(this, 0L)

        val totalSize = Formatter.formatFileSize(this, size)
        findViewById<BackupProgressView>(ViewIds.progressView).percent = 0f
        findViewById<TextView>(ViewIds.sizeText).text =
            "$sizeText/$totalSize"
        findViewById<TextView>(ViewIds.fileCountText).text = ("0/$total")
    }

    @SuppressLint("SetTextI18n")
    override fun onFileProgress(total: Int, done: Int) {
        super.onFileProgress(total, done)

        // Only the file count changes here. The bar and size text are driven by onProgressUpdate.
        findViewById<TextView>(ViewIds.fileCountText).text = "$done/$total"
    }

    @SuppressLint("SetTextI18n")
    override fun onProgressUpdate(total: Long, done: Long) {
        super.onProgressUpdate(total, done)

        val sizeText = Formatter.formatFileSize(this, done)
        val totalSize = Formatter.formatFileSize(this, total)

        // Percent is computed in float, e.g. done 25 of total 200 gives 12.5.
        findViewById<BackupProgressView>(ViewIds.progressView).percent = (100.0f * done) / total
        findViewById<TextView>(ViewIds.sizeText).text =
            "$sizeText/$totalSize"
    }

    override fun onFinishJob() {
        super.onFinishJob()

        finish()
    }

    override fun onBackupCompleted() {
        super.onBackupCompleted()

        // The bar is forced to 100 and the status text changed before the notice dialog, which
        // closes the screen when dismissed.
        findViewById<BackupProgressView>(ViewIds.progressView).percent = 100f
        findViewById<TextView>(ViewIds.statusText).setText(R.string.data_backup_complete)

        markJobCompleted()

        DialogFactory.showOkNoticeDefault(this, supportFragmentManager) {
            finish()
        }
        Analytics.logEvent(this, "backup_completed")
    }

    override fun onBackupFailed(errorCode: Int) {
        super.onBackupFailed(errorCode)

        val message = BackupUtils.getErrorMessage(this, errorCode)
        // BackupUtils maps the code to text. If the text is empty, no toast or failure event is
        // logged, but the screen still finishes.
        if (message.isNotEmpty()) {
            showToastText(message)
            Analytics.logEvent(this, "backup_failed")
        }
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Only a running job triggers the dialog; otherwise back behaves normally.
        if (!JobManager.getInstance().isRunning()) {
            super.onBackPressed()
        } else {
            val popup = DialogFactory.showOptionsDialog(this, supportFragmentManager) {
                // Confirming cancels the job, not just pauses it, before closing. The dialog is
                // registered as the active popup.
                JobManager.getInstance().cancel()
                finish()
            }
            setActivePopup(popup)
        }
    }

    override fun getPopupStyle(): PopupStyle {
        return PopupStyle.COMMON_POPUP
    }
}
