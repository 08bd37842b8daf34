/*
 * Base for browser screens that put a MediaItemAdapter into a select mode backed by a platform
 * ActionMode and that track one current bookmark. Entering select mode starts the action mode, and
 * its single action item calls the subclass's onActionClicked. Destroying the mode clears
 * actionMode and takes the adapter out of select mode. onActivityResult reacts to request 16
 * either by reloading the bookmark from BookmarkDao or by notifying the subclass through
 * onBookmarkUpdated.
 */
package com.alvato.vault.ui.browser.controller

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import app.browser.SelectableAdapter
import app.browser.MediaItemAdapter
import app.browser.ItemReorderCallback
import app.browser2.BrowserActivity2
import app.download.Bookmark
import app.download.BookmarkDao
import app.resources.ColorRes
import app.resources.DimenIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.util.getColorCompat

abstract class SelectableActivity : BrowserActivity2(), ActionMode.Callback, SelectableAdapter.SelectableAdapterListener {

    companion object

    /**
     * Non-null only between startActionMode and the mode being destroyed or finished.
     */
    private var actionMode: ActionMode? = null

    protected abstract fun onActionClicked()

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(DimenIds.selectActionMenu, menu)
        mode.title = getString(StringIds.selectTitle)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Tints the action icon with iconTint on each prepare; SRC_ATOP keeps the icon's shape and
        // replaces its colour.
        getColorCompat(ColorRes.iconTint).also { colorRes ->
            val actionItem = menu.findItem(ResourceIds.itemAction)
            actionItem.icon?.colorFilter = PorterDuffColorFilter(colorRes, PorterDuff.Mode.SRC_ATOP)
        }
        return true
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            ResourceIds.itemAction -> onActionClicked()
        }
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // Cleared first so that no live mode is recorded; passing true means that any
        // onSelectModeExit this causes returns before it calls finish.
        actionMode = null
        mediaAdapter.exitSelectMode(true)
    }

    override fun onSelectModeEnter(adapter: SelectableAdapter, immediate: Boolean) {
        super.onSelectModeEnter(adapter, immediate)
        actionMode = startActionMode(this)
    }

    override fun onSelectModeExit(adapter: SelectableAdapter, immediate: Boolean) {
        super.onSelectModeExit(adapter, immediate)
        mediaAdapter.clearSelection()
        // An immediate exit only clears the selection and leaves the action mode alone.
        if (immediate) { return }
        actionMode?.finish()
        actionMode = null
    }

    /**
     * Starts as the default bookmark, which onActivityResult treats as none set, so results are
     * ignored until a subclass assigns another one.
     */
    protected var bookmark: Bookmark = Bookmark.getDefault()
        protected set

    /**
     * Created lazily with this activity as its listener; itemReorderCallback wraps this same
     * adapter instance.
     */
    protected val mediaAdapter: MediaItemAdapter by lazy { MediaItemAdapter(this) }
    protected fun getAdapter() = mediaAdapter
    protected val itemReorderCallback:  ItemReorderCallback by lazy { ItemReorderCallback(mediaAdapter) }

    protected abstract fun onBookmarkUpdated(bookmark: Bookmark)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Compared by equality with a fresh default; a screen that never set a bookmark gets no
        // result handling.
        if (bookmark == Bookmark.getDefault()) {
            return
        }

        // 16 serves both as the request code and as the "updated" result code
        when (requestCode) {
            16 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // Reads the stored copy by uid and copies only its name and URL into the
                        // current object, so the adapter refreshes the same instance; a null
                        // lookup leaves the bookmark unchanged.
                        val new = BookmarkDao.findByUid(bookmark.uid)
                        if (new != null) {
                            bookmark.webName = new.webName
                            bookmark.webUrl = new.webUrl
                            mediaAdapter.refreshItem(bookmark)
                        }
                    }
                    16 -> {
                        // In this case the subclass handles the update itself, with the current
                        // bookmark unchanged.
                        onBookmarkUpdated(bookmark)
                    }
                }
            }
        }
    }
}
