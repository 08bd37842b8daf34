/*
 * Shows the progress of a revert run by the shared RevertJob instance and forwards each step to
 * RevertUi. The activity registers itself as the job's listener in onCreate, asks the job to start
 * on every resume, and clears the listener in onDestroy. In between, the job's callbacks update
 * the count, size and progress views. Leaving while the job runs goes through an options dialog
 * whose action cancels the job and then finishes.
 */
package com.alvato.vault.ui.backup.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.Formatter
import app.analytics.AnalyticsHelper
import app.base.BaseActivity2
import app.prefs.DialogFactory
import app.resources.StringIds
import app.revert.BackupConfigHelper
import app.revert.RevertJob
import app.revert.RevertListener
import revert.RevertUi
import app.skin.PopupStyle
import app.ui.binding.BackupProgressBinding
import app.util.applyBottomInsetPadding
import app.util.showToastText as showToast

class RevertJobActivity: BaseActivity2(), RevertListener {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RevertJobActivity::class.java))
        }
    }

    private lateinit var binding: BackupProgressBinding

    override fun getPopupStyle(): PopupStyle = PopupStyle.COMMON_POPUP

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "revert_job_pv")
    }

    private fun setupContent() {
        binding.contentLayout.applyBottomInsetPadding()
        // The listener is cleared in onDestroy, so the singleton job stops calling back into a
        // destroyed activity.
        RevertJob.getInstance().listener = this
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        // The navigation button goes through onBackPressed, so it gets the same running-job
        // dialog.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = BackupProgressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        setupContent()

        trackPageView()
    }

    override fun onDestroy() {
        super.onDestroy()
        RevertJob.getInstance().listener = null
    }

    override fun onResume() {
        super.onResume()
        // Start is requested on every resume, not only once in onCreate.
        RevertJob.getInstance().start()
    }

    override fun onRevertStarted(totalCount: Int, totalSize: Long) {
        RevertUi.notifyRevertStarted(this, totalCount, totalSize)

        val flowedSize = Formatter.formatFileSize(this, 0)
        val totalSizeStr = Formatter.formatFileSize(this, totalSize)

        binding.progressView.percent = 0F
        binding.subtitleView.text = "$flowedSize/$totalSizeStr"
        binding.statusView.text = "0/$totalCount"
    }

    override fun updateCountText(totalCount: Int, flowCount: Int) {
        // Each callback first forwards its values to RevertUi and then updates this screen.
        RevertUi.notifyCountChanged(this, totalCount, flowCount)

        binding.statusView.text = "$flowCount/$totalCount"
    }

    override fun onRevertProgress(totalSize: Long, flowedSize: Long) {
        RevertUi.notifyRevertProgress(this, totalSize, flowedSize)

        val flowedSizeStr =  Formatter.formatFileSize(this, flowedSize)
        val totalSizeStr = Formatter.formatFileSize(this, totalSize)

        // For example, 300 of 1200 bytes gives 100 * 300 / 1200 = 25 percent.
        binding.progressView.percent = 100F * flowedSize / totalSize
        binding.subtitleView.text = "$flowedSizeStr/$totalSizeStr"
    }

    override fun onRevertFailed(retCode: Int) {
        RevertUi.notifyRevertFailed(this, retCode)

        val text = BackupConfigHelper.getErrorMessage(this, retCode)
        // An empty message skips both the toast and the event, but the activity still finishes.
        if (text.isNotEmpty()) {
            showToast(text)
            AnalyticsHelper.logEvent(this, "revert_failed")
        }
        finish()
    }

    override fun onRevertCompleted() {
        RevertUi.notifyRevertCompleted(this)

        binding.progressView.percent = 100F
        binding.titleView.setText(StringIds.completed)

        dismissLoading()
        // Unlike the failure path, completion waits for the notice's callback before finishing.
        DialogFactory.showOkNotice(this, supportFragmentManager) {
            finish()
        }

        AnalyticsHelper.logEvent(this, "revert_completed")
    }

    override fun onBackPressed() {
        if (RevertJob.getInstance().isRunning()) {
            // The block given to the dialog cancels the job before finishing, so no callbacks are
            // left aimed at this activity.
            DialogFactory.showOptionsDialog(this, supportFragmentManager) {
                RevertJob.getInstance().cancel()
                this@RevertJobActivity.finish()
            }
        } else {
            super.onBackPressed()
        }
    }
}
