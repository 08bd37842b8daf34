/*
 * Shows the items queued in the shared MediaImportTask in a four-column grid and follows the
 * import until it reports an outcome. onCreate registers the activity as the task's callback, sets
 * up the toolbar and grid, logs a page view and then loads the queue into the adapter. Callbacks
 * redraw single items and clear the first item's progress when the task starts. On a complete
 * finish or an error they open HiboardFlowerActivity and finish. onDestroy unregisters, resets the
 * task and calls AppBroadcasts.sendMoveInFinish.
 */
package com.alvato.vault.ui.ghost.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.ads.AdManager
import app.analytics.AnalyticsHelper
import app.base.BaseActivity2
import app.gallery.adapters.MoveTaskAdapter
import app.media.MediaItem2
import app.prefs.AppBroadcasts
import app.prefs.DialogFactory
import app.resources.DimenRes
import app.resources.StringIds
import app.ui.binding.ToolbarRecyclerBinding
import app.util.getDimensionPixels
import app.util.applyInsetMarginsOrPadding
import com.alvato.vault.modules.ghost.MediaImportTask
import com.alvato.vault.modules.kernel.MediaManager
import com.alvato.vault.ui.hiboard.controller.HiboardFlowerActivity
import ui.recycler.decor.GridSpacingDecoration

class GhostMoveInActivity : BaseActivity2(), MediaImportTask.ImportCallback {
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, GhostMoveInActivity::class.java))
        }

        private fun createAdapter(activity: GhostMoveInActivity): MoveTaskAdapter {
            return MoveTaskAdapter(activity)
        }

        /**
         * Cancels the import before finishing, so confirming the exit dialog also asks the work to
         * stop instead of only closing the screen.
         */
        private fun exitAndFinish(activity: GhostMoveInActivity) {
            MediaImportTask.instance.cancel()
            activity.finish()
        }

        private fun onNavigationClick(activity: GhostMoveInActivity, view: View) {
            activity.onBackPressed()
        }
    }

    private lateinit var vb: ToolbarRecyclerBinding
    private val adapter by lazy { createAdapter(this) }

    private fun initWindow() {
        AdManager.showInterstitial(this)
    }

    private fun loadMediaList() {
        // Read once at creation; later changes reach the grid only through onTaskStart and
        // onMediaImported, each redrawing one item.
        adapter.setItems(MediaImportTask.instance.copyMediaQueue())
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "ghost_movein_pv")
    }

    private fun registerListener() {
        MediaImportTask.instance.addCallback(this)
    }

    private fun setupRecyclerView() {
        vb.container.applyInsetMarginsOrPadding(bottom = vb.list)
        vb.list.setHasFixedSize(true)
        vb.list.layoutManager = GridLayoutManager(this, 4)
        vb.list.adapter = adapter
        vb.list.addItemDecoration(GridSpacingDecoration().apply {
            setIncludeEdge(true)
            setSpacing(this@GhostMoveInActivity.getDimensionPixels(DimenRes.gridSpacing))
        })
    }

    private fun setupToolbar() {
        setSupportActionBar(vb.toolbar)
        // The toolbar arrow goes through onBackPressed, so it gets the same confirm dialog as the
        // back key.
        vb.toolbar.setNavigationOnClickListener { onNavigationClick(this, it) }
    }

    private fun finishWithSuccess() {
        val filterName = getString(StringIds.moveInTitle)
        val msg = getString(StringIds.moveInCompleted)
        HiboardFlowerActivity.start(this, filterName, msg)
        // Only this path sets RESULT_OK; finishWithError finishes without setting a result.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun finishWithError(errCode: Int) {
        val filterName = getString(StringIds.moveInTitle)
        // The message shown is whatever getDefaultAlbumName returns for errCode, under the same
        // title as the success path.
        val msg = MediaManager.getDefaultAlbumName(this, errCode)
        HiboardFlowerActivity.start(this, filterName, msg)
        finish()
    }

    override fun onFirstResume() {
        // Runs on the first resume only; the task's onFinish is called before the interstitial is
        // requested.
        super.onFirstResume()
        MediaImportTask.instance.onFinish()
        initWindow()
    }

    // implements MediaImportTask.ImportCallback
    override fun onTaskStart() {
        // With an empty grid firstItem is null and the method returns. Otherwise the first item's
        // ratio is set to 0, so a value such as 0.6 becomes 0, and only that cell is redrawn.
        val media = adapter.firstItem ?: return
        media.ratio = 0F
        adapter.refreshItem(media)
    }

    override fun onMediaImported(media: MediaItem2) {
        adapter.refreshItem(media)
    }

    override fun onFinished(isComplete: Boolean) {
        // A finish with isComplete false leaves the screen open; only a complete run shows the
        // success screen and finishes.
        if (!isComplete) return
        finishWithSuccess()
    }

    override fun onError(errCode: Int) {
        finishWithError(errCode)
    }

    override fun onBackPressed() {
        // Back always asks first; only the positive action cancels the import and finishes.
        DialogFactory.showGenericConfirm(this, supportFragmentManager, doPositive = {
            exitAndFinish(this)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = ToolbarRecyclerBinding.inflate(layoutInflater)
        setContentView(vb.root)

        registerListener()
        setupToolbar()
        setupRecyclerView()
        trackPageView()

        loadMediaList()
    }

    override fun onDestroy() {
        super.onDestroy()
        MediaImportTask.instance.removeCallback(this)
        MediaImportTask.instance.onReset()
        // Sent on every destroy, after the callback is removed and the task reset, whether the
        // import completed, failed or was cancelled.
        AppBroadcasts.sendMoveInFinish()
    }
}
