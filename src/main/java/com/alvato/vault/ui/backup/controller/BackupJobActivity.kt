/*
 * Shows the progress of the shared BackupJob instance. onCreate registers this activity as the
 * job's listener, onResume calls start, and onDestroy clears the listener. The job reports through
 * the BackupCallback methods: counts and total bytes at the start, then byte and count progress,
 * then completion or failure. These update the progress view and the two counter texts. Pressing
 * back while the job is running asks for confirmation before cancelling and finishing.
 */
package com.alvato.vault.ui.backup.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.Formatter
import app.analytics.AnalyticsHelper
import app.revert.BackupCallback
import app.revert.BackupConfigHelper
import app.revert.BackupJob
import app.base.BaseActivity2
import com.safedk.android.utils.Logger
import app.ui.binding.BackupBinding
import app.prefs.DialogFactory
import app.util.applyBottomInsetPadding
import app.util.showToastText
import app.resources.StringIds
import app.skin.PopupStyle

/// 备份进程界面
class BackupJobActivity : BaseActivity2(), BackupCallback {
    private lateinit var vb: BackupBinding

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "backup_job_pv")
    }

    private fun startJob() {
        vb.contentLayout.applyBottomInsetPadding()
        // Registered here, before onResume calls start, so the first callbacks reach this screen.
        BackupJob.instance.listener = this
    }

    private fun setupToolbar() {
        setSupportActionBar(vb.toolbar)
        vb.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    override fun getPopupStyle(): PopupStyle {
        return PopupStyle.COMMON_POPUP
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including returns from other screens, not only once after
        // onCreate.
        BackupJob.instance.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        vb = BackupBinding.inflate(layoutInflater)
        setContentView(vb.root)

        setupToolbar()

        startJob()

        trackPageView()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cleared so the job no longer reports to this destroyed activity.
        BackupJob.instance.listener = null
    }

    override fun onBackPressed() {
        if (BackupJob.instance.isRunning()) {
            // cancel and finish run only from the dialog's callback; otherwise the job keeps
            // running and the screen stays.
            DialogFactory.showOptionsDialog(this, supportFragmentManager) {
                BackupJob.instance.cancel()
                finish()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onJobStarted(
        totalCount: Int,
        totalBytes: Long
    ) {
        super<BackupCallback>.onJobStarted(
            totalCount,
            totalBytes
        )

        // Progress starts at zero bytes, so the size label reads zero over the formatted total and
        // the count label reads 0/totalCount.
        val flowBytes = 0L
        val flowSize = Formatter.formatFileSize(this, flowBytes)
        val totalSize = Formatter.formatFileSize(this, totalBytes)
        vb.apply {
            progressView.percent = 0f
            secondText.text = "${flowSize}/${totalSize}"
            third.text = "0/${totalCount}"
        }
    }

    override fun onJobCompleted() {
        super<BackupCallback>.onJobCompleted()

        vb.apply {
            progressView.percent = 100f
            first.setText(StringIds.backupCompleted)
        }

        dismissLoading()

        // The screen finishes only once the notice's callback runs.
        DialogFactory.showOkNoticeDefault(this, supportFragmentManager) {
            finish()
        }

        AnalyticsHelper.logEvent(this, "backup_completed")
    }

    override fun onJobFailed(retCode: Int) {
        super<BackupCallback>.onJobFailed(retCode)
        val errMessage = BackupConfigHelper.getErrorMessage(this, retCode)
        // The toast and the failure event happen only for a non-empty message; the screen finishes
        // either way.
        if (errMessage.isNotEmpty()) {
            showToastText(errMessage)

            AnalyticsHelper.logEvent(this, "backup_failed")
        }

        finish()
    }

    override fun onBytesChanged(
        totalBytes: Long,
        flowBytes: Long
    ) {
        super<BackupCallback>.onBytesChanged(totalBytes, flowBytes)
        val flowSize = Formatter.formatFileSize(this, flowBytes)
        val totalSize = Formatter.formatFileSize(this, totalBytes)
        vb.apply {
            // Byte progress is scaled to 0–100 as a float; for example, 512 of 2048 bytes gives
            // 25f.
            progressView.percent = flowBytes * 100f / totalBytes
            secondText.text = "${flowSize}/${totalSize}"
        }
    }

    override fun onFlowCountChanged(
        totalCount: Int,
        flowCount: Int
    ) {
        super<BackupCallback>.onFlowCountChanged(totalCount, flowCount)
        // Only the count label changes here; the progress bar follows bytes alone.
        vb.third.text = "${flowCount}/${totalCount}"
    }

    companion object {
        fun start(context: Context) {
            safedkStartActivity(context, Intent(context, BackupJobActivity::class.java))
        }

        /// logs the call before starting the activity
        fun safedkStartActivity(context: Context, intent: Intent?) {
            // Logs a fixed marker first; a null intent returns after the log without starting
            // anything.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) return
            context.startActivity(intent)
        }
    }
}
