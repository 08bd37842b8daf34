/*
 * Base activity for a list of DownloadInfo history entries with multi-selection in a contextual
 * action bar. Adapter selection callbacks first go to HistoryAdapterListenerDefaults, then update
 * the selection adapter and the shared actionMode field. A confirmed action hands the selected
 * entries to DataViewModel.replaceItems and finishes in its completion callback. A duration dialog
 * deletes older history through WebHistoryDao. Both paths end in the onItemsProcessed hook for
 * subclasses.
 */
package app.browser2

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.browser.DownloadFileAdapter
import app.browser.ExpandableSelectAdapter
import app.browser.HistoryAdapterListenerDefaults
import app.download.DownloadInfo
import app.download.WebHistoryDao
import app.dialog5.DurationDialog
import app.popup.DropdownPopup
import app.prefs.DialogFactory
import app.resources.ColorRes
import app.resources.DimenIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.util.getColorCompat
import app.util.showToastResId
import app.viewmodel8.DataViewModel
import com.alvato.vault.ui.hiboard.controller.HiboardFlowerActivity

abstract class BaseMediaListActivity : BaseActivity(), ActionMode.Callback, ExpandableSelectAdapter.SelectionListener {

    /**
     * The adapter, view model and popup are each created on first access. This means they are
     * built only after the activity exists, and the same instance is returned on every later call.
     */
    @get:JvmName("selectionHelperProperty") private val selectionHelper: DownloadFileAdapter by lazy { 
        createSelectionHelper(this)
    }

    @get:JvmName("viewModelProperty") private val viewModel: DataViewModel by lazy {
        createViewModel(this)
    }

    @get:JvmName("actionHelperProperty") private val actionHelper: DropdownPopup by lazy {
        createActionHelper(this)
    }

    private fun createSelectionHelper(activity: BaseMediaListActivity): DownloadFileAdapter {
        return DownloadFileAdapter(activity)
    }

    private fun createViewModel(activity: BaseMediaListActivity): DataViewModel {
        // ViewModelProvider scoped to this activity returns the same DataViewModel instance for
        // this activity's scope across configuration changes.
        return ViewModelProvider(activity).get(DataViewModel::class.java)
    }

    private fun createActionHelper(activity: BaseMediaListActivity): DropdownPopup  {
        return DropdownPopup(activity)
    }

    /**
     * Non-null only while the contextual bar is shown, and cleared on destroy or on a false
     * selection exit.
     */
    private var actionMode: ActionMode? = null


    override fun onSelectionEntered(adapter: ExpandableSelectAdapter, selecting: Boolean) {
        HistoryAdapterListenerDefaults.onSelectModeEnter(this, adapter, selecting)
        startSelectionMode()
    }

    override fun onSelectionExited(adapter: ExpandableSelectAdapter, selecting: Boolean) {
        HistoryAdapterListenerDefaults.onSelectModeExit(this, adapter, selecting)

        getSelectionHelper().clearSelection()

        // With selecting true, the selection is cleared but the bar stays open. Only false
        // finishes the bar.
        if (selecting) return

        actionMode?.finish()
        actionMode = null
    }

    override fun onSelectionCountChanged(adapter: ExpandableSelectAdapter, selectedCount: Int) {
        HistoryAdapterListenerDefaults.onSelectionCountChanged(this, adapter, selectedCount)
        actionMode?.let {
            // For example, 5 selected entries set the title to the stringN0 format filled with 5.
            // Nothing happens when no bar exists.
            it.title = this.getString(StringIds.stringN0, selectedCount)
        }
    }

    protected open fun onSelectionCleared() {
    }

    override fun onItemRemoved(adapter: ExpandableSelectAdapter) {
        HistoryAdapterListenerDefaults.onDataChanged(this, adapter)
    }

    override fun onItemToggled(adapter: ExpandableSelectAdapter, item: DownloadInfo) {
        HistoryAdapterListenerDefaults.onItemClicked(this, adapter, item)
    }

    protected fun getSelectionHelper() = selectionHelper

    protected fun getViewModel() = viewModel

    protected fun getActionHelper() = actionHelper

    protected open fun dismissDialog() {
        // Closes the dropdown popup, creating it first if it has not been used yet.
        getActionHelper().dismiss()
    }

    protected fun startSelectionMode() {
        actionMode = this.startActionMode(this)
    }

    protected open fun showOptionsDialog() {
        DurationDialog.showDialog(this.supportFragmentManager).setOnDurationSelected {
            // The chosen duration goes straight to WebHistoryDao.deleteOlderThan, and then
            // onItemsProcessed lets subclasses react. The selection is not touched.
            WebHistoryDao.deleteOlderThan(it)
            this@BaseMediaListActivity.onItemsProcessed()
        }
    }


    protected open fun onItemsProcessed() {
    }

    protected open fun processItems(items: List<DownloadInfo>) {
        getSelectionHelper().exitMultiSelectMode(false)
        showHiboardDialog()
        this@BaseMediaListActivity.showLoading(this@BaseMediaListActivity.getString(StringIds.stringLu3), false)
        // Loading is dismissed and onItemsProcessed is called only inside the replaceItems
        // completion callback, so the indicator stays up until the view model invokes it.
        getViewModel().replaceItems(items) {
            this@BaseMediaListActivity.dismissLoading()
            this@BaseMediaListActivity.onItemsProcessed()
        }
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when(item.itemId) {
            ResourceIds.resId2131361874 -> {
                val items = getSelectionHelper().getSelectedItems()
                // An empty selection only shows a toast. Otherwise the captured list is processed
                // after the cancelable confirmation.
                if (items.isEmpty()) {
                    this@BaseMediaListActivity.showToastResId(StringIds.stringLd4)
                } else {
                    DialogFactory.showCancelableConfirm(this@BaseMediaListActivity, this@BaseMediaListActivity.supportFragmentManager) {
                        processItems(items)
                    }
                }
            }
        }
        return true
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        // This uses the dimenF menu, which must contain resId2131361874 because
        // onPrepareActionMode dereferences that lookup. The title starts at count 0.
        mode.menuInflater.inflate(DimenIds.dimenF, menu)
        mode.title = this@BaseMediaListActivity.getString(StringIds.stringN0, 0)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        val iconTintColor = this@BaseMediaListActivity.getColorCompat(ColorRes.iconTint)
        val settingsItem = menu.findItem(ResourceIds.resId2131361874)
        settingsItem.icon?.colorFilter = PorterDuffColorFilter(iconTintColor, PorterDuff.Mode.SRC_ATOP)
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // The field is cleared before exitMultiSelectMode(true), so a later finish call here does
        // nothing on the ending bar.
        actionMode = null
        getSelectionHelper().exitMultiSelectMode(true)
    }

    protected open fun showHiboardDialog() {
        val activityName = this.getString(StringIds.stringU0)
        // The stringLy format is filled with the stringU0 text and shown through
        // HiboardFlowerActivity.
        val tip = this.getString(StringIds.stringLy, activityName)
        HiboardFlowerActivity.start(this, activityName, tip)
    }

}
