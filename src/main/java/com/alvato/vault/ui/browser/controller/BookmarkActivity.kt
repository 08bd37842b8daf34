/*
 * Lists saved browser bookmarks and returns the chosen URL to the caller. Bookmarks are read from
 * BookmarkDao into the SelectableAdapter, which reports clicks, selections and data changes back
 * through the listener callbacks overridden here. A tap finishes with RESULT_OK and an EXTRA_URL
 * extra; selecting an item opens a dialog to edit it in BookmarkEditActivity or delete it, and
 * select mode with the toolbar action deletes several at once. The empty-state title and the
 * select menu item follow the adapter's contents through onDataChanged.
 */
package com.alvato.vault.ui.browser.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsHelper
import app.base.ActivityHelper
import app.base.AlbumEventListener
import app.browser.SelectableAdapter
import app.dialog5.MessageDialog
import app.download.Bookmark
import app.download.BookmarkDao
import app.resources.MenuIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.ui.binding.RecyclerToolbarBinding as RecyclerToolbarBinding2
import app.util.showToastResId

class BookmarkActivity : SelectableActivity(), AlbumEventListener {
    private lateinit var binding: RecyclerToolbarBinding2

    private fun loadBookmarks() {
        val bookmarks = BookmarkDao.getAll()

        // toMutableList hands the adapter its own copy, so removing rows later does not touch the
        // list returned by the DAO.
        getAdapter().setItems(bookmarks.toMutableList())
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "browser_bookmark_pv")
    }

    private fun setupRecyclerView(){
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter  = getAdapter()
        getAdapter().listener = this
        // Touch gestures on rows are routed to itemReorderCallback through this ItemTouchHelper.
        val helper = ItemTouchHelper(itemReorderCallback)
        helper.attachToRecyclerView(binding.recyclerView)
    }

    private fun setupToolbar(){
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    //region Common Methods
    override fun isLockScreen() = ActivityHelper.isLockScreen(this)

    override fun onDataChanged(adapter: SelectableAdapter) {
        super.onDataChanged(adapter)

        // The title view is visible only while the list is empty, so it serves as the empty-state
        // message.
        binding.title.isVisible = adapter.isEmpty()

        // Rebuilding the menu reruns onPrepareOptionsMenu, which hides the select action once no
        // bookmarks remain.
        invalidateOptionsMenu()
    }

    override fun onItemClicked(adapter: SelectableAdapter, item: Bookmark) {
        super.onItemClicked(adapter, item)

        val intent = Intent()
        intent.putExtra("EXTRA_URL", item.webUrl)
        // The caller reads EXTRA_URL from this result; the bookmark itself is left unchanged.
        setResult(Activity.RESULT_OK, intent)

        finish()
    }

    override fun onItemSelected(adapter: SelectableAdapter, item: Bookmark) {
        super.onItemSelected(adapter, item)

        // Remembers the item in the inherited bookmark field before the dialog acts on it.
        bookmark = item

        val dialog = MessageDialog.showDialog(supportFragmentManager, item.webName)
        // Uses request code 16; BookmarkEditActivity's delete action also sets 16 as its result
        // code.
        dialog.setOnSecondAction { BookmarkEditActivity.startForResult(this, 16, item) }
        // The third action deletes the bookmark through onBookmarkUpdated.
        dialog.setOnThirdAction { onBookmarkUpdated(item) }
    }

    override fun onBookmarkUpdated(item: Bookmark) {
        // The adapter row is removed first, then the stored row by uid; there is no reload, so the
        // remaining rows keep their current order.
        getAdapter().removeItem(item)

        BookmarkDao.deleteByUid(item.uid)
    }

    override fun onActionClicked() {
        // When getItemCount2 reports zero, a toast is shown and nothing is deleted.
        if (getAdapter().getItemCount2() == 0){
            showToastResId(StringIds.noItemSelected)
            return
        }

        val items = getAdapter().getSelectedItems() as List<Bookmark>
        // The selected items are read into a list before exitSelectMode is called.
        getAdapter().exitSelectMode(false)

        // A single item goes through onBookmarkUpdated, which removes it from the adapter directly.
        // Several items are deleted in one DAO call and the list is reloaded from storage.
        if (items.size  == 1){
            onBookmarkUpdated(items[0])
            return
        }

        BookmarkDao.deleteByUids(items)
        loadBookmarks()
    }
    //endregion

    //region Common Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RecyclerToolbarBinding2.inflate(layoutInflater)

        setContentView(binding.root)

        setupToolbar()
        setupRecyclerView()
        // The adapter and its listener are set up before items load, so any listener callback from
        // setItems reaches this activity.
        loadBookmarks()

        trackPageView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuIds.bookmark, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            ResourceIds.actionSelect -> {
                getAdapter().enterSelectMode(true)
            }
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Select mode is offered only while the adapter has items; for example, after the last
        // bookmark is deleted, invalidateOptionsMenu in onDataChanged leads here and hides it.
        menu.findItem(ResourceIds.actionSelect).isVisible = !getAdapter().isEmpty()

        return super.onPrepareOptionsMenu(menu)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, BookmarkActivity::class.java)
        }
    }
    //endregion
}
