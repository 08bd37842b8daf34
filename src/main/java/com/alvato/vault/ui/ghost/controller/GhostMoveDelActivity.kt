/*
 * Shows the queued media of the shared MediaDeleteTask in a four-column grid while the task runs,
 * then closes on the task's outcome. onCreate inflates the binding, registers the activity as the
 * task's callback, sets up the toolbar and grid, logs a page view and only then loads the queue
 * into the adapter. Task callbacks redraw single items. On a complete finish or an error they open
 * HiboardFlowerActivity with a title and message, then finish. Back asks for confirmation before
 * cancelling, and onDestroy unregisters the callback and resets the task.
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
import app.gallery.adapters.MediaGridAdapter
import app.prefs.DialogFactory
import app.resources.DimenRes
import app.resources.StringIds
import app.ui.binding.RecyclerToolbarBinding4
import app.util.getDimensionPixels
import app.util.applyInsetMarginsOrPadding
import com.alvato.vault.modules.ghost.GMedia
import com.alvato.vault.modules.ghost.MediaDeleteTask
import com.alvato.vault.modules.kernel.MediaManager
import com.alvato.vault.ui.hiboard.controller.HiboardFlowerActivity
import ui.recycler.decor.GridSpacingDecoration

class GhostMoveDelActivity : BaseActivity2(), MediaDeleteTask.DeleteCallback {
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, GhostMoveDelActivity::class.java))
        }

        fun startForResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, GhostMoveDelActivity::class.java), requestCode)
        }

        private fun createAdapter(activity: GhostMoveDelActivity): MediaGridAdapter {
            return MediaGridAdapter(activity)
        }

        private fun onNavigationClick(activity: GhostMoveDelActivity, view: View) {
            activity.onBackPressed()
        }

        /**
         * Cancels the shared task before finishing, so confirming the exit dialog also asks the
         * work to stop instead of only closing the screen.
         */
        private fun exitAndFinish(activity: GhostMoveDelActivity) {
            MediaDeleteTask.instance.cancel()
            activity.finish()
        }
    }

    private lateinit var vb: RecyclerToolbarBinding4
    /**
     * Built on first access, which happens in setupRecyclerView during onCreate, so it exists
     * before loadMediaList fills it.
     */
    private val adapter by lazy { createAdapter(this) }

    private fun initWindow() {
        AdManager.showInterstitial(this)
    }

    private fun loadMediaList() {
        // Read once at creation; after that the grid changes only through onMediaDeleted, which
        // redraws just the item passed in.
        adapter.medias = MediaDeleteTask.instance.copyMediaQueue()
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "ghost_movedel_pv")
    }

    private fun registerListener() {
        MediaDeleteTask.instance.addCallback(this)
    }

    private fun setupRecyclerView() {
        vb.headerPanel.applyInsetMarginsOrPadding(bottom = vb.recyclerView)
        vb.recyclerView.setHasFixedSize(true)
        vb.recyclerView.layoutManager = GridLayoutManager(this, 4)
        vb.recyclerView.adapter = adapter
        vb.recyclerView.addItemDecoration(GridSpacingDecoration().apply {
            setIncludeEdge(true)
            setSpacing(this@GhostMoveDelActivity.getDimensionPixels(DimenRes.gridSpacing))
        })
    }

    private fun setupToolbar() {
        setSupportActionBar(vb.toolbar)
        // The toolbar arrow goes through onBackPressed, so it gets the same confirm dialog as the
        // back key.
        vb.toolbar.setNavigationOnClickListener { onNavigationClick(this, it) }
    }

    private fun finishWithSuccess() {
        val filterName = getString(StringIds.moveDelTitle)
        val msg = getString(StringIds.completedFormat, filterName)
        HiboardFlowerActivity.start(this, filterName, msg)
        // RESULT_OK is set only on this path; finishWithError leaves the result unset, so a caller
        // that used startForResult can tell success from failure.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun finishWithError(errCode: Int) {
        val filterName = getString(StringIds.moveDelTitle)
        // The message shown is whatever getDefaultAlbumName returns for errCode, under the same
        // title as the success path.
        val msg = MediaManager.getDefaultAlbumName(this, errCode)
        HiboardFlowerActivity.start(this, filterName, msg)
        finish()
    }

    /**
     * Runs on the first resume only; the task's onFinish is called before the interstitial is
     * requested.
     */
    override fun onFirstResume() {
        super.onFirstResume()
        MediaDeleteTask.instance.onFinish()
        initWindow()
    }

    // implements MediaDeleteTask.DeleteCallback
    override fun onTaskStart() {

    }

    override fun onMediaDeleted(media: GMedia) {
        adapter.notifyMediaChanged(media)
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
        // Back always asks first; only the positive action cancels the task and finishes, and
        // nothing else in this method closes the screen.
        DialogFactory.showConfirmAlt(this, supportFragmentManager, doPositive = {
            exitAndFinish(this)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = RecyclerToolbarBinding4.inflate(layoutInflater)
        setContentView(vb.root)

        registerListener()
        setupToolbar()
        setupRecyclerView()
        trackPageView()

        loadMediaList()
    }

    override fun onDestroy() {
        super.onDestroy()
        MediaDeleteTask.instance.removeCallback(this)
        // Unregisters first so the task stops calling into this activity, then resets it; this
        // runs however the screen closed, whether by cancel, success or error.
        MediaDeleteTask.instance.onReset()
    }
}
