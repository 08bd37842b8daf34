/*
 * Lets the user pick media items from grouped lists and hands the chosen items back to the
 * launching activity. onCreate wires the toolbar and RecyclerView, then asks ItemViewModel to load
 * items. Its LiveData fills GroupAdapter, and each selection change refreshes a count-and-size
 * summary. The scan menu button starts or cancels a PlaylistCache. Its completion callback hides
 * the scan hint and reloads the list. Confirming a non-empty selection opens a consent dialog
 * whose callback stores the list in GlobalApp under "EXTRA_MEDIAS", sets RESULT_OK and finishes.
 */
package com.alvato.vault.ui.source.controller

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.format.Formatter
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.base.ActivityHelper
import app.base.AlbumEventListener
import app.analytics.AnalyticsHelper
import app.grouplist.GroupAdapter
import app.grouplist.GroupSelectionAdapter
import app.media.MediaHelper
import app.media.MediaItem2
import app.media.MediaSelection
import app.player.PlaylistCache
import app.prefs.DialogFactory
import app.resources.ColorRes
import app.resources.DimenRes
import app.resources.MenuIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.decoration.DividerItemDecoration
import app.ui.binding.DetailBinding
import app.util.getThemeColor
import app.util.showToastResId
import app.util.getDimensionPixels
import app.util.applyBottomInsetPadding
import app.viewmodel6.ItemViewModel
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.ui.opener.controller.FileOpenerActivity
import com.alvato.vault.widget.common.ScanningMenuButton
import consent.ui.ConsentDialogFragment

class FilePickerActivity : BaseActivity(), AlbumEventListener, GroupSelectionAdapter.GroupSelectionListener {

    companion object {
        /**
         * The caller gets RESULT_OK in onActivityResult only after a confirmed selection, with no
         * data Intent, so it must read the items from GlobalApp.
         */
        fun start(activity: Activity, requestCode: Int) {
            Intent(activity, FilePickerActivity::class.java)
                .let { activity.startActivityForResult(it, requestCode) }
        }
    }

    private lateinit var binding: DetailBinding

    /**
     * Built on first access, so setupContent's call to setListener is what creates the adapter
     * before it is attached to the RecyclerView.
     */
    private val adapter by lazy {
        createAdapter()
    }
    private val viewModel by lazy {
        createViewModel()
    }
    private val scanner by lazy {
        createScanner()
    }
    /**
     * Stays null until onCreateOptionsMenu runs, so every scan-state update uses a safe call and
     * does nothing before the menu exists.
     */
    private var menuButton: ScanningMenuButton? = null

    override fun isLockScreen(): Boolean {
        return ActivityHelper.isLockScreen(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        setupContent()
        // Passing false shows the loading view for this first load; rescans pass true so the
        // current list stays visible without it.
        loadFiles(false)
        reportPageView()
    }

    private fun reportPageView() {
        AnalyticsHelper.logEvent(this, "file_picker_pv")
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            handleBackClick(it)
        }
    }

    private fun handleBackClick(view: View) {
        onBackPressed()
    }

    private fun setupContent() {
        binding.contentView.applyBottomInsetPadding()
        binding.nameTextView2.setOnClickListener {
            handleDoneClick(it)
        }
        adapter.setListener(this)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        DividerItemDecoration().apply {
            setColor(this@FilePickerActivity.getThemeColor(ColorRes.divider))
            setSpacing(this@FilePickerActivity.getDimensionPixels(DimenRes.dividerSpacing))
            setIncludeEdge(false)
        }.let {
            binding.recyclerView.addItemDecoration(it)
        }
        binding.recyclerView.adapter = adapter

        // Observed with the Activity as lifecycle owner, so results reach onListChanged only while
        // the screen is active.
        viewModel.getInfoData().observe(this) {
            onListChanged(it)
        }
    }

    private fun onListChanged(list: List<MediaSelection>) {
        onFilesLoaded(list)
    }

    private fun handleDoneClick(view: View) {
        confirmSelection()
    }

    private fun loadFiles(refresh: Boolean) {
        // The loading view is hidden again in onFilesLoaded once data arrives; the summary is
        // refreshed now from the adapter's current selection.
        binding.loadingView.isVisible = !refresh
        viewModel.loadItems(this)
        updateSelectionInfo()
    }

    private fun onFilesLoaded(list: List<MediaSelection>) {
        adapter.groups = list
        binding.loadingView.isVisible = false
        // The empty-state image shows only when the loaded list has no groups.
        binding.image.isVisible = list.isEmpty()
        updateSelectionInfo()
    }

    private fun createAdapter(): GroupAdapter {
        return GroupAdapter(this)
    }

    private fun updateSelectionInfo() {
        val selectedItems = adapter.getSelectedItems()
        val totalSize = MediaHelper.calculateTotalSize(selectedItems)
        // For example, three selected items show as 3, a middle dot, then their summed byte size
        // formatted for the device locale.
        binding.nameTextView.text = "${selectedItems.size} \u00b7 ${Formatter.formatFileSize(this, totalSize)}"
    }

    override fun onSelectionChanged(adapter: GroupSelectionAdapter) {
        updateSelectionInfo()
    }

    override fun onItemClicked(adapter: GroupSelectionAdapter, item: MediaItem2) {
        super.onItemClicked(adapter, item)
        // After the default click handling in super, HEIF items are also opened in
        // FileOpenerActivity by path and name.
        if (item.isHeif()) {
            FileOpenerActivity.launchOpenerType16(this, item.path, item.name)
        }
    }

    private fun confirmSelection() {
        val selectedList = adapter.getSelectedItems()
        // An empty selection only shows a toast, with no dialog and no result set.
        if (selectedList.isEmpty()) {
            showToastResId(StringIds.noFileSelected)
            return
        }
        showConfirmDialog(selectedList)
    }

    private fun showConfirmDialog(list: List<MediaItem2>) {
        // The list is captured at confirm time, so selection changes made while the dialog is open
        // do not alter what is returned.
        ConsentDialogFragment.show(supportFragmentManager, list.size)
            .setSettingsCallback { fragment ->
                // The selection is handed back to the caller through the app-wide store
                GlobalApp.getInstance().putValue("EXTRA_MEDIAS", list)
                setResult(Activity.RESULT_OK)
                finish()
            }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuIds.filePicker, menu)

        val scanItem = menu.findItem(ResourceIds.actionScan)
        // The action view takes its own clicks, so scan taps arrive through this listener rather
        // than onOptionsItemSelected.
        menuButton = scanItem.actionView as ScanningMenuButton
        menuButton?.setOnClickListener {
            handleScanClick(it)
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
        }
        // No branches exist, so every menu selection is reported as handled.
        return true
    }

    private fun handleScanClick(view: View) {
        handleScanAction()
    }

    private fun handleScanAction() {
        // While a scan runs, a tap asks for confirmation before cancelling; otherwise it starts a
        // new scan.
        if (scanner.isRunning()) {
            DialogFactory.showSaveConfirm(this, supportFragmentManager) {
                stopScanFromDialog()
            }
        } else {
            startScan()
        }
    }

    private fun stopScanFromDialog() {
        stopScan()
    }

    private fun startScan() {
        // The callback runs when the scanner finishes, resetting the button and hint and reloading
        // with refresh true so new files appear.
        scanner.clear {
            onScanStopped()
        }
        menuButton?.startSpinning()
        binding.ctvScanHint.isVisible = true
        AnalyticsHelper.logEvent(this, "file_picker_scan")
    }

    private fun onScanStopped() {
        menuButton?.stopSpinning()
        binding.ctvScanHint.isVisible = false
        loadFiles(true)
    }

    private fun stopScan() {
        // Unlike onScanStopped, cancelling resets the UI but does not reload the list.
        scanner.cancel()
        menuButton?.stopSpinning()
        binding.ctvScanHint.isVisible = false
    }

    private fun createScanner(): PlaylistCache {
        return PlaylistCache(this)
    }

    private fun createViewModel(): ItemViewModel {
        return ViewModelProvider(this)[ItemViewModel::class.java]
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the scanner on destroy whether or not a scan is running; menuButton may still be
        // null here, which the safe calls in stopScan allow.
        stopScan()
    }

}
