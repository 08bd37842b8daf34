/*
 * Lets the user pick media from one album in a draggable list and move the chosen items into
 * another album. It is opened through start, which puts the album, wrapped in SAlbumWrap, under
 * "EXTRA_DATA". onCreate inflates the layout, reads extras and sets up the toolbar and list, then
 * calls onSelectionStart last so the adapter is filled from MediaDao using album.uid. Adapter
 * callbacks keep the toolbar count and the bottom options bar in step. The third bottom button
 * ends the selection by opening an album picker whose choice goes to moveToAlbum.
 */
package com.alvato.vault.ui.music.controller

import app.media.adapter.SelectableAdapter
import app.album.MediaDao
import app.analytics.AnalyticsHelper
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.AlbumEventListener
import app.ui.binding.BottomOptionsListBinding
import com.alvato.vault.common.SAlbumWrap
import com.alvato.vault.modules.kernel.SAlbum
import app.media.adapters.DraggableMediaAdapter
import app.ui.adapter.AlbumPickerDialog
import app.resources.StringIds
import app.select.BaseMediaSelectActivity
import app.util.showToastResId
import app.util.applyInsetMarginsOrPadding

class MusicEditorActivity : BaseMediaSelectActivity(), AlbumEventListener {
    companion object Launcher {
        fun start(context: Context, album: SAlbum) {
            val intent = Intent(context, MusicEditorActivity::class.java)
            intent.putExtra("EXTRA_DATA", SAlbumWrap(album))
            context.startActivity(intent)
        }
    }

    private lateinit var binding: BottomOptionsListBinding

    override fun createSelection(): SelectableAdapter {
        return DraggableMediaAdapter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = BottomOptionsListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        readIntentExtras()
        initToolbar()
        initViews()

        trackPageView()
        // Called directly so the list is loaded as soon as the views exist, without waiting for
        // user input.
        onSelectionStart()
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "audio_editor_pv")
    }

    override fun onSelectionStart() {
        super.onSelectionStart()

        // Replaces the adapter's whole media list with the album's current contents.
        getSelection().mediaList = MediaDao.listAlbumMedia(album.uid)
    }

    override fun onSelectionEnd() {
        // With nothing selected, a toast is shown and the picker is never opened.
        if (getSelection().selectedCount == 0) {
            showToastResId(StringIds.noSelectionToast)
            return
        }

        // The picker gets this album's type and uid, and the album it reports is handed to
        // moveToAlbum.
        AlbumPickerDialog.show(supportFragmentManager, album.type, album.uid)
            .setOnSelectionChanged {
                moveToAlbum(it)
            }
    }

    override fun onAllUnselected(adapter: SelectableAdapter) {
        super.onAllUnselected(adapter)
        // Keeps the bar's select-all toggle in step with the adapter's state.
        binding.bottomOptions.setSelect(false)
    }

    override fun onAllSelected(adapter: SelectableAdapter) {
        super.onAllSelected(adapter)
        binding.bottomOptions.setSelect(true)
    }

    override fun onSelectionCountChanged(adapter: SelectableAdapter, selectCount: Int) {
        super.onSelectionCountChanged(adapter, selectCount)
        // For example, picking a third item makes the title show the count 3.
        binding.toolbar.title = getString(StringIds.selectedCountTitle, selectCount)
        // The download button is shown only while hasPendingDownload reports true for the current
        // selection.
        binding.bottomOptions.setDownloadVisible(getSelection().hasPendingDownload(this))
    }

    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // Starts at a count of 0, before any selection callback has fired.
        binding.toolbar.title = getString(StringIds.selectedCountTitle, 0)
    }

    private fun initViews() {
        binding.container.applyInsetMarginsOrPadding(bottom = binding.content)
        binding.bottomOptions.setOnSelectChangedListener { getSelection().toggleSelectAll() }
        binding.bottomOptions.setOnButtonFourClickListener { showSelectionMenu() }
        binding.bottomOptions.setOnButtonOneClickListener { showCloudOptions() }
        // Button three takes the same path as ending the selection, including the empty-selection
        // check.
        binding.bottomOptions.setOnButtonThreeClickListener { onSelectionEnd() }
        binding.bottomOptions.setOnButtonTwoClickListener { startCloudSync() }

        binding.list.setHasFixedSize(true)
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = getSelection()

        // Routes the adapter's selection callbacks to the overrides above, which update the
        // toolbar and bottom bar.
        getSelection().listener = this
    }
}
