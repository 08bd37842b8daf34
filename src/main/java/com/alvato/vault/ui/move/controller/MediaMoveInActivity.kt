/*
 * Runs the import screen: it shows the shared MoveInManager's media list in a four-column grid and
 * turns the manager's callbacks into selection changes or a completion screen. onCreate inflates
 * the layout, registers as the listener, sets up the toolbar and grid, logs a page view and loads
 * the list. A confirmed import opens CompleteActivity with fixed resource texts and returns
 * RESULT_OK, and a failure shows the error message for its code. onDestroy unregisters and
 * releases the manager and also resets AutoLockHandler.
 */
package com.alvato.vault.ui.move.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvato.vault.R
import com.alvato.vault.ui.common.controller.CompleteActivity
import e3.MoveErrorHelper
import e3.MoveInListener
import e3.MoveInManager
import h1.dimenPx
import m3.AutoLockHandler
import app.prefs.DialogFactory
import app.base.BaseActivity2 as BaseJobActivity
import app.media.MediaItem2
import s4.InMediaAdapter
import ui.recycler.decor.GridSpacingDecoration
import z1.CleanBigFilesBase
import app.analytics.AnalyticsHelper as Analytics

class MediaMoveInActivity : BaseJobActivity(), MoveInListener {
    companion object Launcher {

        fun startClearTop(context: Context) {
            val intent = Intent(context, MediaMoveInActivity::class.java)
            // NEW_TASK with CLEAR_TASK clears the existing task, so this screen becomes the task's
            // only activity, which lets it be launched from a non-activity Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }

        fun start(context: Context) {
            val intent = Intent(context, MediaMoveInActivity::class.java)
            // Plain launch with no flags, on top of the caller's task.
            context.startActivity(intent)
        }
    }

    /**
     * Built on first access in initRecyclerView and given this activity, which is also the
     * registered MoveInListener.
     */
    private val adapter by lazy { InMediaAdapter(this) }

    private fun onEventPageView() {
        Analytics.logEvent(this, "media_movein_pv")
    }

    private fun onSetupUI() {
        initToolbar()
        initRecyclerView()
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener { onNavigationClick(it) }
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            GridSpacingDecoration().apply {
                setIncludeEdge(true)
                // Gap of viewEdge3dp between the four columns and at the outer edges.
                setSpacing(dimenPx(R.dimen.viewEdge3dp))
            }
        )
    }

    private fun setupData() {
        // Reads the manager's list once per call, and onCreate is its only caller.
        adapter.setMediaList(MoveInManager.instance().getMediaList())
    }

    private fun onNavigationClick(v: View) {
        onBackPressed()
    }

    override fun onBackPressed() {
        // Back does nothing on its own: only the dialog's callback cancels the import and closes
        // the screen, and the toolbar tap uses this same path.
        DialogFactory.showGenericConfirm(this, supportFragmentManager) {
            MoveInManager.instance().cancel()
            this.finish()
        }
    }

    private fun showSuccess() {
        // Unlike the other move screens, the titles here come from string resources, not from the
        // manager.
        val title = this.getString(R.string.import_)
        val subTitle = getString(R.string.operation_success)
        val message = getString(R.string.docs_intro_step_04_body)
        CompleteActivity.start(this, title, subTitle, message)

        // Only the success path sets RESULT_OK, and showFailed leaves the default result.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun showFailed(errorCode: Int) {
        val title = this.getString(R.string.import_)
        val subTitle = getString(R.string.operation_failed)
        val message = MoveErrorHelper.getErrorMessage(this, errorCode)
        CompleteActivity.start(this, title, subTitle, message)

        finish()
    }

    private fun setSecure() {
        CleanBigFilesBase.setSecure(this)
    }

    /*** --------------------------------------- MoveInListener ---------------------------------------**/
    override fun onItemClick(media: MediaItem2) {
        adapter.toggleSelection(media)
    }

    override fun onSelectAll() {
        // Acts only on the adapter's current item, if there is one: its aptProgress is set to 0
        // before its selection is toggled, so the item is redrawn with zero progress.
        adapter.getCurrentMedia()?.let {
            it.aptProgress = 0f
            adapter.toggleSelection(it)
        }
    }

    override fun onConfirm(confirmed: Boolean) {
        // An unconfirmed result is ignored, so the screen stays open.
        if (!confirmed) return

        showSuccess()
    }

    override fun onFailed(errorCode: Int) {
        showFailed(errorCode)
    }

    /*** --------------------------------------- BaseJobActivity ---------------------------------------**/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before onSetupUI, which looks up views in this layout.
        setContentView(R.layout.activity_media_move_in)

        // Registered before the list is loaded, and removed in onDestroy.
        MoveInManager.instance().addListener(this)
        onSetupUI()
        onEventPageView()
        setupData()
    }

    override fun onSetupData() {
        super.onSetupData()
        // Asks the manager to refresh before the secure setting is applied.
        MoveInManager.instance().refresh()
        setSecure()
    }

    override fun onDestroy() {
        super.onDestroy()
        MoveInManager.instance().removeListener(this)
        // The listener is removed first, so release produces no callbacks into this destroyed
        // activity.
        MoveInManager.instance().release()
        // AutoLockHandler is reset each time this screen is destroyed, whether the import
        // succeeded, failed or was cancelled.
        AutoLockHandler.reset()
    }
}
