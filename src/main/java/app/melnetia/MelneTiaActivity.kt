/*
 * An abstract base activity for a selectable media grid, backed by a TrashViewModel. Subclasses
 * supply the adapter, a tag and a move flag. Adapter selection callbacks keep an ActionMode title
 * and a bottom options bar in step with the selection. The bar's buttons pass a copy of the
 * selected items through a count dialog, then either hand them to FileMoveDelActivity or delete
 * them behind a progress dialog. Three app broadcasts reload data through loadData, but only after
 * a subclass calls registerFileReceiver.
 */
package app.melnetia

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import app.base.ActivityHelper
import app.base.AlbumEventListener
import app.base.BaseActivity
import app.media.adapter2.BaseMediaAdapter
import app.media.adapter2.MediaAdapterCallbacks
import app.popup.DropdownPopup
import app.prefs.AppBroadcasts
import app.prefs.DialogFactory
import app.resources.MenuIds
import app.resources.StringIds
import app.trash.TrashViewModel
import app.ui.progressdialog.ProgressDialogFragment
import app.util.setParentVisibility
import app.util.showToastResId
import com.alvato.vault.modules.kernel.KernelModule
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.hiboard.controller.HiboardFlowerActivity
import com.alvato.vault.ui.move.controller.FileMoveDelActivity
import com.alvato.vault.widget.common.TrashBottomOptionsView

abstract class MelneTiaActivity : BaseActivity(),
    ActionMode.Callback,
    BaseMediaAdapter.SelectionListener,
    AlbumEventListener {
    protected val holder: DropdownPopup by lazy { DropdownPopup(this) }
    protected val viewModel: TrashViewModel by lazy { ViewModelProvider(this).get(TrashViewModel::class.java) }
    /**
     * Lazy, so createAdapter runs on first access, and any subclass state it reads must be ready
     * by then.
     */
    protected val adapter: BaseMediaAdapter by lazy { createAdapter() }
    private var actionMode: ActionMode? = null
    private var bottomOptionsView: TrashBottomOptionsView? = null

    /**
     * Delegates to onBroadcastReceived, so subclasses handle these broadcasts by overriding that
     * one method.
     */
    private val fileChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onBroadcastReceived(context, intent)
        }
    }

    override fun onBroadcastReceived(context: Context, intent: Intent) {
        super.onBroadcastReceived(context, intent)

        when (intent.action) {
            "com.alvato.vault.ACTION_FILES_CHANGED" -> {
                // Changes tagged by this screen itself do not trigger a reload
                val tag = intent.getIntExtra("EXTRA_TAG", 0)
                // If extraTag is 3, a broadcast carrying EXTRA_TAG 3 is skipped. A missing extra
                // reads as 0, so a subclass with extraTag 0 also skips untagged broadcasts.
                if (tag != extraTag) {
                    loadData(true)
                }
            }

            "com.alvato.vault.ACTION_CLOUD_SYNC_FINISH" -> {
                loadData(true)
            }

            "com.alvato.vault.ACTION_DATA_RESTORE_FINISH" -> {
                loadData(true)
            }
        }
    }

    protected abstract val isMoveEnabled: Boolean
    protected abstract val extraTag: Int

    protected abstract fun createAdapter(): BaseMediaAdapter

    /**
     * Does nothing by default. Broadcast-driven reloads pass true.
     */
    protected open fun loadData(byAuto: Boolean = false) {

    }

    /**
     * Not called here, so a subclass must call it to receive the three actions.
     */
    protected open fun registerFileReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.alvato.vault.ACTION_FILES_CHANGED")
        intentFilter.addAction("com.alvato.vault.ACTION_CLOUD_SYNC_FINISH")
        intentFilter.addAction("com.alvato.vault.ACTION_DATA_RESTORE_FINISH")
        AppBroadcasts.registerReceiver2(fileChangeReceiver, intentFilter)
    }

    protected fun startSelectionMode() {
        // Passes this activity as the callback and keeps the returned mode, which may be null, for
        // title updates and finishing.
        actionMode = startActionMode(this)
    }

    protected open fun onSelectionReset() {
    }

    /**
     * Keeps the view so the selection callbacks can toggle its select state and visibility.
     */
    protected fun bindBottomOptions(bottomOptionsView: TrashBottomOptionsView) {
        this.bottomOptionsView = bottomOptionsView
        bottomOptionsView.setOnFirstClickListener {
            confirmMoveSelected()
        }
        bottomOptionsView.setOnSecondClickListener {
            confirmDeleteSelected()
        }
        bottomOptionsView.setOnSelectChangedListener {
            adapter.selectAllOrClear()
        }
    }

    override fun onAllSelected(adapter: BaseMediaAdapter) {
        MediaAdapterCallbacks.onSelectionConfirmed(this, adapter)
        bottomOptionsView?.setSelect(true)
    }

    override fun onAllDeselected(adapter: BaseMediaAdapter) {
        MediaAdapterCallbacks.onSelectionCleared(this, adapter)
        bottomOptionsView?.setSelect(false)
    }

    override fun onSelectedCountChanged(adapter: BaseMediaAdapter, count: Int) {
        MediaAdapterCallbacks.onSelectionIndexChanged(this, adapter, count)
        // Updates the action bar title with the new count. Nothing happens when no mode is active.
        actionMode?.title = getString(StringIds.selectedCountFormat, count)
    }

    override fun onSelectionModeStarted(adapter: BaseMediaAdapter, closeSelectionByUser: Boolean) {
        MediaAdapterCallbacks.onSelectionModeEntered(this, adapter, closeSelectionByUser)
        startSelectionMode()
        bottomOptionsView?.setParentVisibility(true)
    }

    override fun onSelectionModeFinished(adapter: BaseMediaAdapter, byAuto: Boolean) {
        MediaAdapterCallbacks.onSelectionModeExited(this, adapter, byAuto)
        bottomOptionsView?.setParentVisibility(false)
        // Clears selection on this activity's own adapter, not the one passed in.
        this.adapter.clearSelection()

        // Finishes that come from the adapter itself leave the ActionMode untouched. Only other
        // finishes close it and drop the reference.
        if (byAuto) {
            return
        }
        actionMode?.finish()
        actionMode = null
    }

    protected open fun confirmMoveSelected() {
        // The copy keeps the list fixed after startMoveItems or deleteSelectedItems ends the
        // selection.
        val list = adapter.copySelectedItems()
        if (list.isEmpty()) {
            showToastResId(StringIds.noItemSelected)
            return
        }
        // The dialog shows the item count, and the lambda runs only on confirmation.
        DialogFactory.showCountPrompt(this, supportFragmentManager, list.size) {
            startMoveItems(list)
        }
    }

    protected open fun confirmDeleteSelected() {
        val list = adapter.copySelectedItems()
        if (list.isEmpty()) {
            showToastResId(StringIds.noItemSelected)
            return
        }
        DialogFactory.showCountDialog(this, supportFragmentManager, list.size) {
            deleteSelectedItems(list)
        }
    }

    protected open fun startMoveItems(list: List<SMedia>) {
        // Ends selection before the empty check, so selection mode closes even when nothing is
        // moved.
        adapter.finishSelection(false)
        if (list.isEmpty()) {
            return
        }
        // The list goes to KernelModule before the activity starts, and that activity receives
        // isMoveEnabled.
        KernelModule.instance.startWithMedias("", list, 2)
        FileMoveDelActivity.start(this, isMoveEnabled)
    }

    protected open fun deleteSelectedItems(list: List<SMedia>) {
        adapter.finishSelection(false)
        if (list.isEmpty()) {
            return
        }
        // When the delete finishes, sendFilesChanged lets registered screens reload, and the
        // success tip shows the deleted count.
        ProgressDialogFragment.newInstance(supportFragmentManager, list).also {
            it.setOnDone {
                AppBroadcasts.sendFilesChanged()
                showHiboardFlowerTip(list.size)
            }
        }
    }

    protected open fun showHiboardFlowerTip(count: Int) {
        val title = getString(StringIds.deleteSuccessTitle)
        val desc = getString(StringIds.deleteSuccessDesc, count)
        // The description formats the count, e.g. 5 deleted items yields a string built from
        // deleteSuccessDesc with 5.
        HiboardFlowerActivity.start(this, title, desc)
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(MenuIds.selectActionMode, menu)
        // Starts at 0 until onSelectedCountChanged supplies a real count.
        mode.title = getString(StringIds.selectedCountFormat, 0)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return true
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        // No item ids are handled, yet true is returned for every click.
        when (item.itemId) {

        }
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // Closing the mode from outside, for example with back, ends the adapter's selection with
        // the flag true.
        actionMode = null
        adapter.finishSelection(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerFileReceiver so the receiver is not kept after the activity is gone.
        AppBroadcasts.unregisterReceiver2(fileChangeReceiver)
    }

    override fun isLockScreen(): Boolean {
        return ActivityHelper.isLockScreen(this)
    }
}
