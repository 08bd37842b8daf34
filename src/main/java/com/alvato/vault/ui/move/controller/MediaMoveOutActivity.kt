/*
 * Drives the unhide screen: it shows the shared MoveOutManager's media list in a four-column grid
 * and reacts to the manager's callbacks and to the base class's load hooks. An exit dialog from
 * CancelDialogHelper is shown on creation and again when a load starts or is retried; its first
 * callback refreshes the manager, and its second closes the screen. Resume and pause loads both
 * refresh the manager, while a failed load closes the screen. A confirmed job opens
 * CompleteActivity with the unhide texts and returns RESULT_OK, and a failure shows the error
 * message for its code.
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
import e3.MoveErrorHelper
import e3.MoveOutListener
import e3.MoveOutManager
import h1.dimenPx
import m3.CancelDialogHelper
import app.prefs.DialogFactory
import app.base.BaseActivity2 as BaseJobActivity
import s4.OutMediaAdapter
import ui.recycler.decor.GridSpacingDecoration
import z1.CleanBigFilesBase
import app.analytics.AnalyticsHelper as Analytics

class MediaMoveOutActivity : BaseJobActivity(), MoveOutListener {

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, MediaMoveOutActivity::class.java)
            // Plain launch, so no result reaches the caller, unlike startForResult.
            context.startActivity(intent)
        }

        fun startForResult(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, MediaMoveOutActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Built on first access in initRecyclerView and given this activity, which is also the
     * registered MoveOutListener.
     */
    private val adapter by lazy { OutMediaAdapter(this) }

    private fun onEventPageView() {
        Analytics.logEvent(this, "media_moveout_pv")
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
        adapter.setMediaList(MoveOutManager.instance().getMediaList())
    }

    private fun onNavigationClick(v: View) {
        onBackPressed()
    }

    override fun onBackPressed() {
        // Back only closes after the dialog's callback has cancelled the manager's job, and the
        // toolbar's navigation tap goes through this same path.
        DialogFactory.showConfirmAlt(this, supportFragmentManager) {
            MoveOutManager.instance().cancel()
            this.finish()
        }
    }

    private fun showSuccess() {
        val unhide = this.getString(R.string.unhide)
        val subTitle = getString(R.string.operation_success)
        // The unhide label is used both as the title and as the argument formatted into
        // be_success.
        val message = getString(R.string.be_success, unhide)
        CompleteActivity.start(this, unhide, subTitle, message)

        // RESULT_OK is set only on success, and showFailed leaves the Activity default.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun showFailed(errorCode: Int) {
        val unhide = this.getString(R.string.unhide)
        val subTitle = getString(R.string.operation_failed)
        val message = MoveErrorHelper.getErrorMessage(this, errorCode)
        CompleteActivity.start(this, unhide, subTitle, message)

        finish()
    }

    private fun setSecure() {
        CleanBigFilesBase.setSecure(this)
    }

    /*** --------------------------------------- MoveOutListener ---------------------------------------**/
    override fun onItemClick(media: SMedia) {
        // Unlike the other move screens, a tap updates the item in the adapter instead of toggling
        // its selection.
        adapter.updateMedia(media)
    }

    /*** --------------------------------------- BaseJobActivity ---------------------------------------**/
    override fun onStartLoad() {
        super.onStartLoad()
        // The same exit dialog as in onCreate, shown again each time a load starts.
        showExitDialog()
    }

    override fun onResumeLoad() {
        super.onResumeLoad()
        // Resume and pause both ask the manager to refresh.
        MoveOutManager.instance().refresh()
    }

    override fun onPauseLoad() {
        super.onPauseLoad()
        MoveOutManager.instance().refresh()
    }

    override fun onLoadFailed() {
        super.onLoadFailed()
        // A failed load closes the screen without showing a completion screen or setting a result.
        finish()
    }

    override fun onRetryLoad() {
        super.onRetryLoad()
        showExitDialog()
    }

    /*** --------------------------------------- MoveOutListener ---------------------------------------**/
    override fun onProgressReset() {
        // Only the adapter's current item is touched, if there is one: its progress is reset to 0
        // and the item is redrawn through updateMedia.
        adapter.getCurrentMedia()?.let {
            it.aptProgress = 0f
            adapter.updateMedia(it)
        }
    }

    override fun onConfirm(confirmed: Boolean) {
        // An unconfirmed result leaves the screen open.
        if (!confirmed) return

        showSuccess()
    }

    override fun onFailed(errorCode: Int) {
        showFailed(errorCode)
    }

    /*** --------------------------------------- CancelDialogHelper ---------------------------------------**/
    private fun showExitDialog() {
        // The first lambda refreshes the manager, and the trailing lambda finishes the activity.
        CancelDialogHelper.show(
            this,
            {
                MoveOutManager.instance().refresh()
            }
        ) {
            this.finish()
        }
    }

    /*** --------------------------------------- BaseJobActivity ---------------------------------------**/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before onSetupUI, whose view lookups need this layout.
        setContentView(R.layout.activity_media_move_out)

        MoveOutManager.instance().addListener(this)
        onSetupUI()
        onEventPageView()

        setupData()

        // The exit dialog is shown as soon as the screen is created, after the list has been
        // loaded.
        showExitDialog()
    }

    override fun onSetupData() {
        super.onSetupData()
        // Unlike the other move screens, no refresh happens here, because refreshing is done by
        // the load hooks and the exit dialog.
        setSecure()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed before release, so this destroyed activity receives no further
        // callbacks.
        MoveOutManager.instance().removeListener(this)
        MoveOutManager.instance().release()
    }
}
