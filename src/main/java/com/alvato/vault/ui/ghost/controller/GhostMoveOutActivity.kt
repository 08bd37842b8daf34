/*
 * Shows the items selected in the shared MoveOutJob in a four-column grid and follows the move-out
 * until the job reports an outcome. onCreate registers the activity as the job's callback, sets up
 * the toolbar and grid, loads the selection into the adapter and then logs a page view. Job
 * callbacks redraw single items and clear the first item's progress on onReset. A complete
 * onSelectionChanged or any onResult opens HiboardFlowerActivity and finishes. Back asks for
 * confirmation before cancelling, and onDestroy unregisters the callback and resets the job.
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
import app.gallery.adapters.MediaAdapter2
import app.prefs.DialogFactory
import app.resources.DimenRes
import app.resources.StringIds
import app.ui.binding.CoordinatorRecyclerBinding
import app.util.getDimensionPixels
import app.util.applyInsetMarginsOrPadding
import com.alvato.vault.modules.ghost.GMedia
import com.alvato.vault.modules.ghost.MoveOutJob
import com.alvato.vault.modules.kernel.MediaManager
import com.alvato.vault.ui.hiboard.controller.HiboardFlowerActivity
import ui.recycler.decor.GridSpacingDecoration

class GhostMoveOutActivity : BaseActivity2(), MoveOutJob.Callback {
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, GhostMoveOutActivity::class.java))
        }

        fun startForResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, GhostMoveOutActivity::class.java), requestCode)
        }

        private fun createAdapter(activity: GhostMoveOutActivity): MediaAdapter2 {
            return MediaAdapter2(activity)
        }

        private fun onNavigationClick(activity: GhostMoveOutActivity, view: View) {
            activity.onBackPressed()
        }

        private fun exitAndFinish(activity: GhostMoveOutActivity) {
            // Cancels the job before finishing, so confirming the exit dialog also asks the work
            // to stop instead of only closing the screen.
            MoveOutJob.getInstance().cancel()
            activity.finish()
        }
    }

    private lateinit var vb: CoordinatorRecyclerBinding
    private val adapter by lazy { createAdapter(this) }

    private fun initWindow() {
        AdManager.showInterstitial(this)
    }

    private fun loadMediaList() {
        // Read once at creation; later changes reach the grid only through onReset and
        // onMediaUpdated, each redrawing one item.
        adapter.setMedia(MoveOutJob.getInstance().copySelected())
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "media_moveout_pv")
    }

    private fun registerListener() {
        MoveOutJob.getInstance().addCallback(this)
    }

    private fun setupRecyclerView() {
        vb.container.applyInsetMarginsOrPadding(bottom = vb.list)
        vb.list.setHasFixedSize(true)
        vb.list.layoutManager = GridLayoutManager(this, 4)
        vb.list.adapter = adapter
        vb.list.addItemDecoration(GridSpacingDecoration().apply {
            setIncludeEdge(true)
            setSpacing(this@GhostMoveOutActivity.getDimensionPixels(DimenRes.gridSpacing))
        })
    }

    private fun setupToolbar() {
        setSupportActionBar(vb.toolbar)
        // The toolbar arrow goes through onBackPressed, so it gets the same confirm dialog as the
        // back key.
        vb.toolbar.setNavigationOnClickListener { onNavigationClick(this, it) }
    }

    private fun finishWithSuccess() {
        val filterName = getString(StringIds.moveOutTitle)
        val msg = getString(StringIds.moveOutCompleted)
        HiboardFlowerActivity.start(this, filterName, msg)
        // RESULT_OK is set only on this path; finishWithError leaves the result unset, so a caller
        // that used startForResult can tell success from failure.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun finishWithError(errCode: Int) {
        val filterName = getString(StringIds.moveOutTitle)
        // The message shown is whatever getDefaultAlbumName returns for errCode, under the same
        // title as the success path.
        val msg = MediaManager.getDefaultAlbumName(this, errCode)
        HiboardFlowerActivity.start(this, filterName, msg)
        finish()
    }

    override fun onFirstResume() {
        super.onFirstResume()
        // Here the interstitial is requested before the job's onFinish is called, the reverse of
        // the other two screens; both steps run on the first resume only.
        initWindow()
        MoveOutJob.getInstance().onFinish()
    }

    // implement MoveOutJob.Callback
    override fun onReset() {
        // This is the callback from the job, not the job's own onReset that onDestroy calls. With
        // an empty grid firstMedia is null and nothing happens; otherwise aptProgress is set to 0,
        // so 0.6 becomes 0, and that one cell is redrawn.
        val media = adapter.firstMedia ?: return
        media.aptProgress = 0F
        adapter.refreshMedia(media)
    }

    override fun onSelectionChanged(isComplete: Boolean) {
        // isComplete true is the only way to the success path here; false leaves the screen open.
        if (!isComplete) return
        finishWithSuccess()
    }

    override fun onResult(errCode: Int) {
        // Every onResult is handled as an error and closes the screen with the message derived
        // from errCode.
        finishWithError(errCode)
    }

    override fun onMediaUpdated(media: GMedia) {
        adapter.refreshMedia(media)
    }

    override fun onBackPressed() {
        // Back always asks first; only the positive action cancels the job and finishes.
        DialogFactory.showConfirmAlt(this, supportFragmentManager, doPositive = {
            exitAndFinish(this)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = CoordinatorRecyclerBinding.inflate(layoutInflater)
        setContentView(vb.root)

        registerListener()
        setupToolbar()
        setupRecyclerView()

        loadMediaList()

        trackPageView()
    }

    override fun onDestroy() {
        super.onDestroy()
        MoveOutJob.getInstance().removeCallback(this)
        // Unregisters first so the job stops calling into this activity, then resets it; this runs
        // however the screen closed, whether by cancel, success or error.
        MoveOutJob.getInstance().onReset()
    }
}
