/*
 * Lets the user select files from one album and act on them in bulk. Navigator.start passes the
 * album and a row position. onCreate sets up the toolbar and list, then onSelectionStart loads the
 * album's media from MediaDao, sorts them, gives them to the selectable adapter and scrolls to the
 * passed row. Selection callbacks keep the toolbar count, the select-all toggle and the download
 * button in step. onSelectionEnd either warns that nothing is selected or opens the album picker,
 * and the picker's choice goes to moveToAlbum.
 */
package com.alvato.vault.ui.file.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.media.adapter.SelectableAdapter
import app.media.adapter.SelectableMediaAdapter
import app.album.MediaDao
import app.analytics.AnalyticsHelper
import app.base.ActivityHelper
import app.base.AlbumEventListener
import app.ui.binding.CoordinatorMainBinding
import app.dialog.AlbumSelectDialog
import app.prefs.AppSettings
import app.resources.StringIds
import app.select.BaseMediaSelectActivity
import app.util.applyInsetMarginsOrPadding
import app.util.scrollToPositionWithOffset2
import app.util.showToastResId
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvato.vault.common.SAlbumWrap
import com.alvato.vault.modules.kernel.MediaManager
import com.alvato.vault.modules.kernel.SAlbum

class FileEditorActivity : BaseMediaSelectActivity(), AlbumEventListener {
    companion object Navigator {
        /**
         * "EXTRA_POSITION" carries the row the list should scroll to when it opens.
         */
        fun start(context: Context, album: SAlbum, position: Int) {
            val intent = Intent(context, FileEditorActivity::class.java)
            intent.putExtra("EXTRA_DATA", SAlbumWrap(album))
            intent.putExtra("EXTRA_POSITION", position)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: CoordinatorMainBinding

    override fun isLockScreen(): Boolean {
        return ActivityHelper.isLockScreen(this)
    }

    /**
     * The adapter created here is the one later returned by getSelection() throughout this class.
     */
    protected override fun createSelection(): SelectableAdapter {
        return SelectableMediaAdapter(this)
    }

    /**
     * setupList attaches the adapter and layout manager before onSelectionStart fills the list, so
     * the data and the scroll call land on a ready RecyclerView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CoordinatorMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        readIntentExtras()
        setupToolbar()
        setupList()
        trackPageView()

        this.onSelectionStart()
    }

    protected override fun onSelectionStart() {
        super.onSelectionStart()

        val medias = MediaDao.listAlbumMedia(album.uid)
        // Sorting with the same file sort mode as FileDetailsActivity keeps the row order equal
        // between the two screens, so the passed position points at the same file.
        MediaManager.sortMedias(medias, AppSettings.getFileSortMode(), true)
        getSelection().mediaList = medias

        // Restore the scroll position handed over by the caller
        binding.recyclerView.scrollToPositionWithOffset2(position, 0)
    }

    override fun onAllSelected(adapter: SelectableAdapter) {
        super.onAllSelected(adapter)
        binding.bottomOptions.setSelect(true)
    }

    override fun onAllUnselected(adapter: SelectableAdapter) {
        super.onAllUnselected(adapter)
        binding.bottomOptions.setSelect(false)
    }

    /**
     * The title shows the current count; for example, three selected files give selectedCountTitle
     * formatted with 3. The download button is shown only while the selection has a pending
     * download.
     */
    override fun onSelectionCountChanged(adapter: SelectableAdapter, selectedCount: Int) {
        super.onSelectionCountChanged(adapter, selectedCount)
        binding.toolbar.title = getString(StringIds.selectedCountTitle, selectedCount)
        binding.bottomOptions.setDownloadVisible(getSelection().hasPendingDownload(this))
    }

    /**
     * With zero selected, only a toast appears and no dialog opens. Otherwise the picker gets the
     * current album uid, and the album it reports is handed to moveToAlbum.
     */
    protected override fun onSelectionEnd() {
        super.onSelectionEnd()

        if (getSelection().selectedCount == 0) {
            showToastResId(StringIds.selectNothing)
        } else {
            AlbumSelectDialog.newInstance(supportFragmentManager, album.uid).setChangeListener { moveToAlbum(it) }
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        // The title starts at a count of 0 until the first onSelectionCountChanged call replaces
        // it.
        binding.toolbar.title = getString(StringIds.selectedCountTitle, 0)
    }

    private fun setupList() {
        binding.contentLayout.applyInsetMarginsOrPadding(bottom = binding.frameContainer)

        // The select-all toggle only flips the adapter; onAllSelected and onAllUnselected then set
        // the toggle's state back to match.
        binding.bottomOptions.setOnSelectChangedListener { getSelection().toggleSelectAll() }
        binding.bottomOptions.setOnButtonFourClickListener { showSelectionMenu() }
        binding.bottomOptions.setOnButtonOneClickListener { showCloudOptions() }
        // The move button goes through onSelectionEnd, so it needs at least one selected file
        // and then opens the album picker.
        binding.bottomOptions.setOnButtonThreeClickListener { onSelectionEnd() }
        binding.bottomOptions.setOnButtonTwoClickListener { startCloudSync() }

        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = getSelection()
        getSelection().listener = this
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "file_editor_pv")
    }
}
