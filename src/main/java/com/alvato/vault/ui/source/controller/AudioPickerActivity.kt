/*
 * Lets the user pick audio items from a list, or record a new one, and returns the chosen items to
 * the calling activity. onCreate inflates the binding, wires the toolbar, list and options bar,
 * then asks InfoViewModel to load. The loaded list reaches the adapter through the LiveData
 * observer. A scan runs through MediaCache and reloads the list when its callback fires. Confirmed
 * picks go through a consent dialog before the activity finishes with RESULT_OK.
 */
package com.alvato.vault.ui.source.controller

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsHelper
import app.base.BaseActivity2
import app.grouplist.MediaListAdapter
import app.grouplist.SelectableAdapter
import app.media.MediaItem2
import app.media.MediaStoreHelper
import app.player.MediaCache
import app.prefs.DialogFactory
import com.alvato.vault.R
import app.ui.binding.GalleryBinding
import app.util.showToastResId
import app.util.applyInsetMarginsOrPadding
import app.viewmodel6.InfoViewModel
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.ui.opener.controller.FileOpenerActivity
import com.alvato.vault.widget.common.ScanningMenuButton
import consent.ui.ConsentDialogFragment

class AudioPickerActivity : BaseActivity2(), SelectableAdapter.SelectionListener {

    companion object Launcher {

        /**
         * The caller gets the outcome in onActivityResult with this requestCode. The result Intent
         * carries no data; the items travel through GlobalApp under "EXTRA_MEDIAS".
         */
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, AudioPickerActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }

    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(InfoViewModel::class.java)
    }

    /**
     * Stays null until onCreateOptionsMenu runs, so scan UI calls use ?. and skip the button until
     * the menu exists.
     */
    private var scanButton: ScanningMenuButton? = null

    private val adapter by lazy { MediaListAdapter(this) }
    private val scanController by lazy { MediaCache(this) }

    private lateinit var binding: GalleryBinding

    private fun startScan() {
        // A scan is already running: offer to stop it instead of starting another
        if (scanController.isRunning()) {
            DialogFactory.showSaveConfirm(this, supportFragmentManager) { stopScan() }
            return
        }

        startScanning()
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "audio_picker_pv")
    }

    private fun showAudioList(list: MutableList<MediaItem2>) {
        binding.loadingView.visibility = View.GONE
        adapter.items = list
    }

    private fun setupContentView() {
        binding.contentView.applyInsetMarginsOrPadding(bottom = binding.frame)
        binding.optionsView.setToggleListener {
            adapter.toggleSelectAll()
        }
        binding.optionsView.setActionListener {
            confirmSelection()
        }
        binding.backImageButton.setOnClickListener {
            DialogFactory.showSaveConfirm(this, supportFragmentManager) { stopScan() }
        }
        adapter.setSelectionListener(this)

        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        // The observer is registered here, before onCreate calls refreshList, so the first load is
        // shown when it arrives.
        viewModel.items.observe(this) { data ->
            showAudioList(data)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun startScanning() {
        // The block passed to clear runs later, so the spinner and hint set below show while the
        // scan is in progress.
        scanController.clear {
            // Scan finished: reset the scan UI and reload the list
            scanButton?.stopSpinning()
            binding.ctvScanHint.visibility = View.GONE
            refreshList(true)
        }
        scanButton?.startSpinning()
        binding.ctvScanHint.visibility = View.VISIBLE
        AnalyticsHelper.logEvent(this, "audio_picker_scan")
    }

    private fun stopScan() {
        scanController.cancel()
        scanButton?.stopSpinning()
        binding.ctvScanHint.visibility = View.GONE
    }

    private fun confirmImport(list: MutableList<MediaItem2>) {
        ConsentDialogFragment.show(supportFragmentManager, list.count())
            .setSettingsCallback {
                GlobalApp.instance.putValue("EXTRA_MEDIAS", list)
                setResult(Activity.RESULT_OK)
                finish()
            }
    }

    private fun confirmSelection() {
        if (adapter.isSelectionEmpty()) {
            showToastResId(R.string.no_item_selected)
            return
        }

        confirmImport(adapter.getSelectedItems())
    }

    private fun refreshList(refresh: Boolean) {
        // onCreate passes false, so the loading view shows until showAudioList hides it. The
        // post-scan reload passes true and keeps the current list visible, with no loading view.
        binding.loadingView.visibility = if (refresh) View.GONE else View.VISIBLE
        viewModel.loadInfo()
    }

    override fun onSoundRecorded(audioUri: Uri?) {
        super.onSoundRecorded(audioUri)

        // Nothing happens if the Uri is null or readSong returns null.
        audioUri?.let { uri ->
            MediaStoreHelper.readSong(this, uri)?.let { item ->
                MediaStoreHelper.readMetadataFromPath(item.path).let { metadata ->
                    item.duration = metadata.duration
                    item.artist = metadata.artist
                    item.album = metadata.album
                    if (metadata.title.isNotEmpty()) {
                        item.name = metadata.title
                    }
                }

                // A recording is treated as a one-item selection and goes through the same consent
                // flow as picked items.
                confirmImport(mutableListOf(item))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding is lateinit, so it must be assigned before setupToolbar and setupContentView
        // read it, or they throw UninitializedPropertyAccessException.
        binding = GalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupContentView()
        refreshList(false)

        trackPageView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_simple_scan_media, menu)

        // The cast throws if the action view is missing or of another type.
        scanButton = menu.findItem(R.id.action_scan).actionView as ScanningMenuButton
        scanButton?.setOnClickListener { startScan() }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_recording -> {
                recordSound()
                AnalyticsHelper.logEvent(this, "audio_picker_record")
            }
        }
        // Returns true for every item, including ids not handled above.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any scan and resets its UI when the screen goes away.
        stopScan()
    }

    override fun onAllSelected(adapter: SelectableAdapter) {
        // setSelect gets the opposite of the selection state: false once all items are selected,
        // true once the selection is cleared.
        binding.optionsView.setSelect(false)
    }

    override fun onSelectionCleared(adapter: SelectableAdapter) {
        binding.optionsView.setSelect(true)
    }

    override fun onSelectionCountChanged(adapter: SelectableAdapter, selectCount: Int) {

    }

    override fun onItemLongClicked(adapter: SelectableAdapter, position: Int) {
        super.onItemLongClicked(adapter, position)
        // this.adapter means the field, because the parameter named adapter shadows it. A position
        // with no item returns early.
        val item = this.adapter.getItem(position) ?: return

        FileOpenerActivity.launchOpenerType18(this, item.path, item.name)
    }

}
