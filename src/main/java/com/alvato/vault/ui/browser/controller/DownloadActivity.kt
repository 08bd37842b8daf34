/*
 * Shows download groups in a list whose adapter is the base class's selection helper, filled from
 * DataViewModel.contextData. onCreate inflates the binding first, then wires the toolbar and list,
 * then asks the view model to load, so the observer exists before data can arrive. Item callbacks
 * are passed to the shared WebDownloadManager instance (queue, cancel, delete) or to base-class
 * actions. onItemsProcessed reloads the context data, so the list is rebuilt through the same
 * observer path.
 */
package com.alvato.vault.ui.browser.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsHelper
import app.base.ActivityHelper
import app.base.AlbumEventListener
import app.browser.GroupedAdapter
import app.browser2.BaseFileListActivity
import app.dialog5.MenuDialog
import app.download.DownloadGroup
import app.download.DownloadItem
import app.download.WebDownloadManager
import app.resources.DimenIds
import app.ui.binding.LoadingListBinding
import app.viewmodel8.DataViewModel

class DownloadActivity : BaseFileListActivity(), AlbumEventListener {

    companion object {
        /**
         * Launches with no extras; the screen needs nothing from the caller.
         */
        fun start(context: Context) {
            val intent = Intent(context, DownloadActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: LoadingListBinding
    /**
     * Lazy, so the provider is first used after the activity exists; a ViewModelProvider scoped to
     * this activity returns the same instance across configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(DataViewModel::class.java) }

    override fun isLockScreen(): Boolean {
        return ActivityHelper.isLockScreen(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoadingListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        setupList()
        showLoading()
        trackPageView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(DimenIds.downloadMenu, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Returns true without changes, so the inflated menu is always shown as it is.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Consumes every item without acting on it; any action added to downloadMenu has to be
        // handled here.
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
            // The adapter and the selection helper are the same object, so the listener set below
            // receives this list's item callbacks.
            it.adapter = getSelectionHelper()
        }
        getSelectionHelper().listener = this
        // Each new value replaces all buckets through showList; the cast expects contextData to
        // hold DownloadGroup items.
        viewModel.contextData.observe(this) { showList(it as List<DownloadGroup>) }
        WebDownloadManager.instance.addListener(this)
    }

    override fun onItemClicked(adapter: GroupedAdapter, item: DownloadItem) {
        super.onItemClicked(adapter, item)
        // The item is marked as selected before it is queued with the manager.
        selectItem(item)
        WebDownloadManager.instance.onItemQueued(item)
    }

    override fun onItemMenuClicked(adapter: GroupedAdapter, item: DownloadItem) {
        super.onItemMenuClicked(adapter, item)
        WebDownloadManager.instance.onItemCancelled(item)
    }

    override fun onItemShared(adapter: GroupedAdapter, item: DownloadItem) {
        super.onItemShared(adapter, item)
        // The dialog is titled with the item's file name; its four actions map in order to share,
        // rename, export and select.
        val dialog = MenuDialog.showDialog(supportFragmentManager, item.fileName)
        dialog.setOnFirstAction { shareItem(item) }
        dialog.setOnSecondAction { showRenameDialog(item) }
        dialog.setOnThirdAction { exportItem(item) }
        dialog.setOnFourthAction { selectItem(item) }
    }

    override fun onItemOpened(adapter: GroupedAdapter, item: DownloadItem) {
        super.onItemOpened(adapter, item)
        openItem(item)
    }

    private fun showLoading() {
        // Hides the empty hint while loading so it cannot show beside the spinner; showList
        // settles both views later.
        binding.txvHint.visibility = View.GONE
        binding.loadingView.visibility = View.VISIBLE
        viewModel.loadContextInfo(this)
    }

    override fun onItemEdited(adapter: GroupedAdapter, item: DownloadItem) {
        super.onItemEdited(adapter, item)
        // The edit callback removes the item through the manager; nothing here reloads the list,
        // which onItemsProcessed does.
        WebDownloadManager.instance.onItemDeleted(item)
    }

    override fun onItemsProcessed() {
        super.onItemsProcessed()
        // Reloads so that the observer set in setupList pushes a fresh list through showList.
        viewModel.loadContextInfo(this)
    }

    private fun showList(list: List<DownloadGroup>) {
        // The loader hides in every case, and the hint shows only when the list is empty: for
        // example, zero groups makes txvHint VISIBLE.
        binding.txvHint.visibility = if (list.isNotEmpty()) View.GONE else View.VISIBLE
        binding.loadingView.visibility = View.GONE
        // toMutableList makes a new list, so the helper holds a list separate from the LiveData
        // value.
        getSelectionHelper().setBuckets(list.toMutableList())
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "browser_download_pv")
    }
}
