/*
 * Base activity for a list of download items that supports multi-selection through a contextual
 * action bar. Adapter callbacks first go to GroupedAdapterListenerDefaults, then this class
 * updates the selection helper and the shared actionMode field. Entering select mode starts the
 * action bar, and selection counts update its title. Confirming the bar's only handled action runs
 * processItems, which leaves select mode, starts the hiboard screen, updates the items through
 * WebDownloadManager behind a loading indicator, and then calls the onItemsProcessed hook.
 * Subclasses override the open methods to open, share, export, rename or process items.
 */
package app.browser2

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import app.base.BaseActivity
import app.billing.AppHelper
import app.browser.DownloadTaskAdapter
import app.browser.GroupedAdapter
import app.browser.GroupedAdapterListenerDefaults
import app.download.DownloadItem
import app.download.DownloadListener2
import app.download.DownloadListenerDefaults
import app.download.DownloadUtils
import app.download.WebDownloadManager
import app.dialog5.NameInputDialog
import app.media3.ActivityIntents
import app.prefs.DialogFactory
import app.resources.ColorRes
import app.resources.DimenIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.util.getColorCompat
import app.util.showToastResId
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.ui.hiboard.controller.HiboardFlowerActivity
import com.alvato.vault.ui.opener.controller.FileOpenerActivity

abstract class BaseFileListActivity : BaseActivity(), ActionMode.Callback,
    GroupedAdapter.GroupedAdapterListener, DownloadListener2 {

    /**
     * Built on first use rather than during construction, so the adapter receives a fully
     * constructed activity. Every selection call in this class reaches this one instance through
     * getSelectionHelper().
     */
    @get:JvmName("selectionHelperProperty") private val selectionHelper: DownloadTaskAdapter by lazy { 
        createSelectionHelper(this)
    }

    private fun createSelectionHelper(activity: BaseFileListActivity): DownloadTaskAdapter {
        return DownloadTaskAdapter(activity)
    }

    /**
     * Non-null only while the contextual bar is shown. startSelectionMode sets it, and
     * onDestroyActionMode or a false onSelectModeExit clear it.
     */
    private var actionMode: ActionMode? = null


    override fun onSelectModeExit(adapter: GroupedAdapter, selectMode: Boolean) {
        GroupedAdapterListenerDefaults.onSelectModeExit(this, adapter, selectMode)
        getSelectionHelper().clearSelection()

        // With selectMode true, the selection is still cleared but the action bar stays open. Only
        // false finishes the bar and drops the reference.
        if (selectMode) return

        actionMode?.finish()
        actionMode = null
    }

    override fun onItemMenuClicked(adapter: GroupedAdapter, item: DownloadItem) {
        GroupedAdapterListenerDefaults.onItemMenuClicked(this, adapter, item)
    }

    override fun onSelectModeEnter(adapter: GroupedAdapter, selectMode: Boolean) {
        GroupedAdapterListenerDefaults.onSelectModeEnter(this, adapter, selectMode)
        startSelectionMode()
    }

    override fun onSelectionCountChanged(adapter: GroupedAdapter, selectedCount: Int) {
        GroupedAdapterListenerDefaults.onSelectionCountChanged(this, adapter, selectedCount)
        // The title is the stringN0 format filled with the count; for example, 3 selected items
        // format it with 3. With no bar showing, the count is ignored.
        actionMode?.let {
            it.title = getString(StringIds.stringN0, selectedCount)
        }
    }

    override fun onItemEdited(adapter: GroupedAdapter, item: DownloadItem) {
        GroupedAdapterListenerDefaults.onItemEdited(this, adapter, item)
    }


    override fun onItemQueued(item: DownloadItem) {
        DownloadListenerDefaults.notifyItemAdded(this, item)
        getSelectionHelper().removeItem(item)
    }


    protected fun getSelectionHelper() = selectionHelper

    protected fun startSelectionMode() {
        // Activity.startActionMode can return null. In that case the field stays null, and later
        // title updates and finish calls do nothing.
        actionMode = this.startActionMode(this)
    }


    override fun onItemUpdated(item: DownloadItem) {
        DownloadListenerDefaults.notifyItemRemoved(this, item)
        getSelectionHelper().refreshItem(item)
    }

    /**
     * The first matching type wins: an image opens in the image viewer (16), a video in the player
     * (17), audio in the music player (18) and text in the text viewer (19). APKs open nothing.
     */
    protected open fun openItem(item: DownloadItem) {
        // Media files open nothing here. For other files the first match wins: an APK uses opener
        // type 16, an image 17, an archive 18, a document 19, and anything else opens nothing.
        if (!item.isMediaFile()) {
            if (item.isApkFile()) {
                FileOpenerActivity.launchOpenerType16(this, item.getFilePath(this))
            } else if (item.isImageFile()) {
                FileOpenerActivity.launchOpenerType17(this, item.getFilePath(this))
            } else if (item.isArchiveFile()) {
                FileOpenerActivity.launchOpenerType18(this, item.getFilePath(this))
            } else if (item.isDocumentFile()) {
                FileOpenerActivity.launchOpenerType19(this, item.getFilePath(this))
            }
        }
    }

    protected open fun shareItem(item: DownloadItem) {
        val authority = AppHelper.getFileProviderAuthority(this)
        // The launch is flagged on the app singleton just before the file path, exposed through
        // the file-provider authority, is handed to ActivityIntents.openFile with its MIME type.
        GlobalApp.getInstance().markExternalLaunch()
        ActivityIntents.openFile(this, authority, item.getFilePath(this), item.mimeType)
    }

    protected open fun exportItem(item: DownloadItem) {
        val authority = AppHelper.getFileProviderAuthority(this)
        // The stringLi4 text is passed as the title argument to ActivityIntents.shareFile, after
        // the same external-launch flag and authority lookup as shareItem.
        val title = getString(StringIds.stringLi4)
        GlobalApp.getInstance().markExternalLaunch()
        ActivityIntents.shareFile(this, title, authority, item.getFilePath(this), item.mimeType)
    }

    override fun onItemShared(adapter: GroupedAdapter, item: DownloadItem) {
        GroupedAdapterListenerDefaults.onItemShared(this, adapter, item)
    }

    override fun onItemOpened(adapter: GroupedAdapter, item: DownloadItem) {
        GroupedAdapterListenerDefaults.onItemOpened(this, adapter, item)
    }

    override fun onItemClicked(adapter: GroupedAdapter, item: DownloadItem) {
        GroupedAdapterListenerDefaults.onItemClicked(this, adapter, item)
    }

    protected open fun selectItem(item: DownloadItem) {
        getSelectionHelper().removeItem(item)
    }


    protected open fun processItems(items: List<DownloadItem>) {
        // The steps run in order on the calling thread. WebDownloadManager.onItemsUpdated is
        // called directly, so dismissLoading and onItemsProcessed run as soon as it returns.
        getSelectionHelper().exitSelectMode(false)
        showHiboardDialog()
        this@BaseFileListActivity.showLoading(this@BaseFileListActivity.getString(StringIds.stringLu3), false)
        WebDownloadManager.instance.onItemsUpdated(items)
        this@BaseFileListActivity.dismissLoading()
        this@BaseFileListActivity.onItemsProcessed()
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when(item.itemId) {
            ResourceIds.resId2131361874 -> {
                val items = getSelectionHelper().getSelectedItems()
                // An empty selection only shows the stringLd4 toast. Otherwise the list captured
                // here is processed only after the user confirms the cancelable dialog.
                if (items.isEmpty()) {
                    this@BaseFileListActivity.showToastResId(StringIds.stringLd4)
                } else {
                    DialogFactory.showCancelableConfirm(this@BaseFileListActivity, this@BaseFileListActivity.supportFragmentManager) {
                        processItems(items)
                    }
                }
            }
        }
        // Every click is reported as handled, including ids that are not matched above.
        return true
    }

    protected open fun onItemsProcessed() {
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(DimenIds.dimenE, menu)
        // The title starts at count 0 until onSelectionCountChanged supplies the real number.
        mode.title = this@BaseFileListActivity.getString(StringIds.stringN0, 0)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        val iconTintColor = this@BaseFileListActivity.getColorCompat(ColorRes.iconTint)

        // The menu inflated from DimenIds.dimenE must contain this id, because the findItem result
        // is dereferenced without a null check. Its icon, if present, is tinted with iconTint
        // using SRC_ATOP.
        val settingsItem = menu.findItem(ResourceIds.resId2131361874)
        settingsItem.icon?.colorFilter = PorterDuffColorFilter(iconTintColor, PorterDuff.Mode.SRC_ATOP)

        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // The reference is dropped before the adapter leaves select mode, so any later
        // actionMode?.finish() in this class does nothing on the bar that is already ending.
        actionMode = null
        getSelectionHelper().exitSelectMode(true)
    }

    protected open fun showHiboardDialog() {
        val activityName = this.getString(StringIds.stringU0)
        // The tip is the stringLy format filled with the stringU0 text, and both strings are
        // passed to HiboardFlowerActivity.start.
        val tip = this.getString(StringIds.stringLy, activityName)
        HiboardFlowerActivity.start(this, activityName, tip)
    }

    protected open fun showRenameDialog(item: DownloadItem) {
        NameInputDialog.showDialog(this.supportFragmentManager, item.fileName).setOnTextSubmit {
            this@BaseFileListActivity.renameItem(item, it)
        }
    }

    protected open fun renameItem(item: DownloadItem, newName: String) {
        // The row is refreshed, title included (payload 1), only when the rename succeeds; on
        // failure it keeps the old name and a toast is shown.
        if (DownloadUtils.renameDownload(this, item, newName)) {
            this.getSelectionHelper().refreshItem(item, 1)
        } else {
            showToastResId(StringIds.stringLb0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after the base teardown, so the WebDownloadManager singleton no longer has
        // this activity among its listeners.
        WebDownloadManager.instance.removeListener(this)
    }

}
