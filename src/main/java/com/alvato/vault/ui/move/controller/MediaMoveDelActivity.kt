/*
 * Shows the media list held by the shared MoveDelManager in a four-column grid and reacts to the
 * manager's callbacks for a move-and-delete job. onCreate inflates the layout, registers this
 * activity as the listener, builds the toolbar and grid, logs a page view and loads the list, and
 * onDestroy unregisters and releases the manager. A confirmed job opens CompleteActivity with a
 * success text and returns RESULT_OK, while a failure opens it with an error text. Back and
 * toolbar navigation both go through a confirm dialog that cancels the job.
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
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.common.controller.CompleteActivity
import e3.MoveDelListener
import e3.MoveDelManager
import e3.MoveErrorHelper
import h1.dimenPx
import app.prefs.DialogFactory
import app.base.BaseActivity2 as BaseJobActivity
import s4.DelMediaAdapter
import ui.recycler.decor.GridSpacingDecoration
import z1.CleanBigFilesBase
import app.analytics.AnalyticsHelper as Analytics

class MediaMoveDelActivity : BaseJobActivity(), MoveDelListener {
    companion object Launcher {
        /**
         * Plain launch, so no result reaches the caller, unlike startForResult.
         */
        fun start(context: Context) {
            val intent = Intent(context, MediaMoveDelActivity::class.java)
            context.startActivity(intent)
        }

        fun startForResult(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, MediaMoveDelActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Built on first access in initRecyclerView and given this activity, the same object that is
     * registered as the MoveDelListener.
     */
    private val adapter by lazy { DelMediaAdapter(this) }

    private fun onEventPageView() {
        Analytics.logEvent(this, "media_movedel_pv")
    }

    private fun onSetupUI() {
        initToolbar()
        initRecyclerView()
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener { onNavigationClick(it) }
        findViewById<Toolbar>(R.id.toolbar)
            .title = MoveDelManager.instance().getTitle(this)
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        // Four cells per row.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The gap is viewEdge3dp and is also applied at the outer edges because setIncludeEdge is
        // true.
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            GridSpacingDecoration().apply {
                setIncludeEdge(true)
                setSpacing(dimenPx(R.dimen.viewEdge3dp))
            }
        )
    }

    private fun setupData() {
        // Reads the manager's list once per call, and onCreate is the only caller shown.
        adapter.setMediaList(MoveDelManager.instance().getMediaList())
    }

    private fun onNavigationClick(v: View) {
        // Sends the toolbar's navigation tap through the same confirm dialog as the system back
        // key.
        onBackPressed()
    }

    private fun showSuccess() {
        val title = MoveDelManager.instance().getTitle(this)
        val subTitle = getString(R.string.operation_success)
        val message = MoveDelManager.instance().getSuccessMessage(this)
        // The completion screen is started before finish, so it replaces this screen rather than
        // opening on top of it.
        CompleteActivity.start(this, title, subTitle, message)

        // RESULT_OK is set only here, so a startForResult caller sees success only after a
        // confirmed job.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun showFailed(errorCode: Int) {
        val title = MoveDelManager.instance().getTitle(this)
        val subTitle = getString(R.string.operation_failed)
        val message = MoveErrorHelper.getErrorMessage(this, errorCode)
        CompleteActivity.start(this, title, subTitle, message)

        // No result is set, so a caller started for result gets the Activity default,
        // RESULT_CANCELED.
        finish()
    }

    override fun onBackPressed() {
        // Replaces the default back behaviour: the screen stays open unless the dialog's callback
        // runs, and that callback cancels the manager's job before closing.
        DialogFactory.showConfirmAlt(this, supportFragmentManager) {
            MoveDelManager.instance().cancel()
            this.finish()
        }
    }

    private fun setSecure() {
        CleanBigFilesBase.setSecure(this)
    }

    /*** --------------------------------------- MoveDelListener ---------------------------------------**/
    override fun onItemClick(media: SMedia) {
        adapter.toggleSelection(media)
    }

    override fun onConfirm(confirmed: Boolean) {
        // A false confirmation leaves the screen open and shows nothing.
        if (!confirmed) return

        showSuccess()
    }

    override fun onFailed(errorCode: Int) {
        showFailed(errorCode)
    }

    override fun onEmpty() {

    }

    /*** --------------------------------------- BaseJobActivity ---------------------------------------**/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before onSetupUI, whose findViewById calls need this layout.
        setContentView(R.layout.activity_media_move_del)

        // Registered before the list is loaded, and removed again in onDestroy.
        MoveDelManager.instance().addListener(this)
        onSetupUI()
        onEventPageView()
        setupData()
    }

    override fun onSetupData() {
        super.onSetupData()
        MoveDelManager.instance().refresh()
        setSecure()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed before release, so this activity gets no further callbacks from
        // the manager.
        MoveDelManager.instance().removeListener(this)
        MoveDelManager.instance().release()
    }
}
