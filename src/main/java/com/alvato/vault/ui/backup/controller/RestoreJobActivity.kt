/*
 * Shows the progress of restoring a list of media items and returns a result to the caller. start
 * or startForResult stores the list in the application object, and onCreate takes it back out and
 * passes its SMedia entries to a MediaMigrationJob. The job reports back through the
 * RestoreListener callbacks, which update the count text, the size text and the progress bar. When
 * the activity is recreated during a run, the job is parked in the same application store, so the
 * lazy presenter picks up the running job instead of building a new one.
 */
package com.alvato.vault.ui.backup.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.Formatter
import app.beltato.MediaMigrationJob
import restore.RestoreListener
import app.beltato.StorageHelper
import app.analytics.AnalyticsHelper
import app.base.BaseActivity2
import app.prefs.DialogFactory
import app.resources.StringIds
import app.skin.PopupStyle
import app.ui.binding.BackupBinding2
import app.util.applyBottomInsetPadding
import app.util.showToastText as showToast
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.modules.kernel.SMedia

class RestoreJobActivity: BaseActivity2(), RestoreListener {

    companion object {
        private const val EXTRA_MEDIAS = "EXTRA_MEDIAS"
        private const val EXTRA_JOB = "EXTRA_JOB"

        fun start(context: Context, medias: List<*>) {
            GlobalApp.getInstance().putValue(EXTRA_MEDIAS, medias)
            context.startActivity(Intent(context, RestoreJobActivity::class.java))
        }

        /**
         * Only this entry point lets the caller receive the RESULT_OK that onRestoreCompleted
         * sets.
         */
        fun startForResult(activity: Activity, requestCode: Int, medias: List<*>) {
            GlobalApp.getInstance().putValue(EXTRA_MEDIAS, medias)
            activity.startActivityForResult(Intent(activity, RestoreJobActivity::class.java), requestCode)
        }
    }

    private lateinit var binding: BackupBinding2

    /**
     * Built on first use in bindPresenter. removeValue takes back a job that onDestroy saved
     * during a configuration change, and a new job is created for this activity only when none was
     * saved.
     */
    private val presenter: MediaMigrationJob by lazy {
        GlobalApp.getInstance().removeValue(EXTRA_JOB) as MediaMigrationJob? ?: create(this)
    }

    private var medias: List<*> = ArrayList<Any>()

    private fun create(activity: RestoreJobActivity) = MediaMigrationJob(activity)

    override fun getPopupStyle(): PopupStyle = PopupStyle.COMMON_POPUP

    override fun onBackPressed() {
        // Back presses are ignored while the job runs, so the screen cannot be left in the middle
        // of a restore.
        if (presenter.isRunning) return
        super.onBackPressed()
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "restore_job_pv")
    }

    private fun bindPresenter() {
        // The listener is set before onPrepare is called, so this activity is already registered
        // for callbacks when the job starts preparing.
        presenter.listener = this
        // Entries that are not SMedia are dropped from the list before it reaches the job.
        presenter.onPrepare(medias.filterIsInstance<SMedia>())
    }

    // The media list is handed over through the application object, not the intent
    private fun loadMedias() {
        // If no list was stored, or it was already taken, this falls back to an empty list.
        medias = GlobalApp.getInstance().removeValue(EXTRA_MEDIAS) as List<*>? ?: ArrayList<Any>()
    }

    private fun showContent() {
        binding.panel.applyBottomInsetPadding()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = BackupBinding2.inflate(layoutInflater)
        setContentView(binding.root)

        // The media must be loaded before bindPresenter runs, because that step hands them to the
        // job.
        loadMedias()
        setupToolbar()
        showContent()
        bindPresenter()

        trackPageView()
    }

    override fun onDestroy() {
        // A recreated activity takes the running restore over; onPrepare ignores its empty list.
        if (isChangingConfigurations && presenter.isRunning) {
            GlobalApp.getInstance().putValue(EXTRA_JOB, presenter)
        }
        super.onDestroy()
    }

    override fun onRestoreStarted(totalCount: Int, totalSize: Long) {
        val flowedSize = Formatter.formatFileSize(this, 0)
        val totalSizeStr = Formatter.formatFileSize(this, totalSize)

        binding.progressView.percent = 0F
        binding.sizeText.text = "$flowedSize/$totalSizeStr"
        binding.timeText.text = "0/$totalCount"
    }

    override fun updateCountText(totalCount: Int, flowCount: Int) {
        binding.timeText.text = "$flowCount/$totalCount"
    }

    override fun onRestoreProgress(totalSize: Long, flowedSize: Long) {
        val flowedSizeStr = Formatter.formatFileSize(this, flowedSize)
        val totalSizeStr = Formatter.formatFileSize(this, totalSize)

        // For example, 512 of 2048 bytes gives 100 * 512 / 2048 = 25 percent.
        binding.progressView.percent = 100F * flowedSize / totalSize
        binding.sizeText.text = "$flowedSizeStr/$totalSizeStr"
    }

    override fun onRestoreCompleted() {
        binding.progressView.percent = 100F
        binding.statusText.setText(StringIds.completed)

        dismissLoading()
        // The result is set before the dialog appears, so it is already in place whenever finish
        // runs.
        setResult(Activity.RESULT_OK)

        DialogFactory.showDismissNotice(this, supportFragmentManager) {
            finish()
        }

        AnalyticsHelper.logEvent(this, "restore_completed")
    }

    override fun onRestoreFailed(retCode: Int) {
        val text = StorageHelper.getTitleText(this, retCode)
        // An empty message skips both the toast and the event, but the activity still finishes.
        if (text.isNotEmpty()) {
            showToast(text)
            AnalyticsHelper.logEvent(this, "restore_failed")
        }
        finish()
    }
}
