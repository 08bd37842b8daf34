/*
 * Lists browsing history groups from the base view model's sourceData and lets the user pick an
 * entry, which goes back to the caller as a result. onCreate wires the toolbar and adapter before
 * showLoading starts the load. showList fills the selection helper and refreshes the options menu,
 * whose itemMore entry is visible only while the helper has items. Choosing itemMore builds a
 * toolbar popup that offers an options dialog or multi-select mode. Removals update the empty
 * hint, and processed items reload the source data.
 */
package com.alvato.vault.ui.browser.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsHelper
import app.base.ActivityHelper
import app.base.AlbumEventListener
import app.browser.ExpandableSelectAdapter
import app.browser2.BaseMediaListActivity
import app.download.DownloadInfo
import app.download.HistoryGroup
import app.resources.DimenIds
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.ui.binding.LoadingListBinding as HistoryBinding

class HistoryActivity : BaseMediaListActivity(), AlbumEventListener {

    companion object {
        fun createIntent(context: Context): Intent {
            // Returns the intent instead of starting it, so the caller can launch it for a result
            // and read EXTRA_URL from the reply.
            return Intent(context, HistoryActivity::class.java)
        }
    }

    private lateinit var binding: HistoryBinding

    override fun isLockScreen(): Boolean {
        return ActivityHelper.isLockScreen(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        setupList()
        showLoading()
        trackPageView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(DimenIds.historyMenu, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Runs again after each invalidateOptionsMenu call; for example, an item count of 0 hides
        // itemMore.
        menu.findItem(ResourceIds.itemMore).isVisible = getSelectionHelper().itemCount > 0
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ResourceIds.itemMore -> {
                // Reuses onSelectionCleared to open the toolbar popup rather than to clear a
                // selection.
                onSelectionCleared()
            }
        }
        return true
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun setupList() {
        binding.recyclerView.also {
            it.setHasFixedSize(true)
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = getSelectionHelper()
        }
        getSelectionHelper().setSelectionListener(this)
        // Each emission replaces the group items; the cast expects HistoryGroup elements.
        getViewModel().sourceData.observe(this) { showList(it as List<HistoryGroup>) }
    }

    override fun onItemToggled(adapter: ExpandableSelectAdapter, item: DownloadInfo) {
        super.onItemToggled(adapter, item)
        // Toggling an entry ends the screen: the item's webUrl goes back under EXTRA_URL with
        // RESULT_OK.
        val intent = Intent()
        intent.putExtra("EXTRA_URL", item.webUrl)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onItemRemoved(adapter: ExpandableSelectAdapter) {
        super.onItemRemoved(adapter)
        updateEmptyState()
    }

    private fun updateEmptyState() {
        // Returns early while any item remains, so the hint and menu change only after the last
        // entry is removed; for example, 1 remaining item leaves both untouched.
        if (getSelectionHelper().itemCount > 0) {
            return
        }
        // Rebuilding the menu lets onPrepareOptionsMenu hide itemMore now that the count is 0.
        invalidateOptionsMenu()
        binding.txvHint.visibility = View.VISIBLE
    }

    override fun onItemsProcessed() {
        super.onItemsProcessed()
        // Reloads so that the new history arrives through the sourceData observer.
        getViewModel().loadSourceInfo()
    }

    override fun onSelectionCleared() {
        super.onSelectionCleared()
        // The popup view is anchored to the toolbar; each button calls dismissDialog before it
        // acts.
        getActionHelper().createView(binding.toolbar, DrawableIds.historyPopup).also {
            it.findViewById<View>(ResourceIds.btnOptions).setOnClickListener {
                dismissDialog()
                showOptionsDialog()
            }
            it.findViewById<View>(ResourceIds.btnSelect).setOnClickListener {
                dismissDialog()
                getSelectionHelper().enterMultiSelectMode(true)
            }
        }
    }

    private fun showLoading() {
        binding.txvHint.visibility = View.GONE
        binding.loadingView.visibility = View.VISIBLE
        getViewModel().loadSourceInfo()
    }

    private fun showList(list: List<HistoryGroup>) {
        // The loader hides in every case, and the hint shows only for an empty list.
        binding.txvHint.visibility = if (list.isNotEmpty()) View.GONE else View.VISIBLE
        binding.loadingView.visibility = View.GONE
        getSelectionHelper().setGroupItems(list.toMutableList())
        // Needed because the visibility of itemMore depends on the new item count.
        invalidateOptionsMenu()
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "browser_history_pv")
    }
}
