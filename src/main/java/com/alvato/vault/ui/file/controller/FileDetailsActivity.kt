/*
 * Shows the files of one album as a list and decides what a tap on each file does. onCreate reads
 * the album, builds the toolbar and list, then calls onFilesChanged, which asks SFileViewModel to
 * load the album's media in the saved file sort mode. Results from albumLiveData go to addMedias,
 * which refreshes the list, the empty view and the options menu. Taps are routed by whether the
 * file is local, an APK or text, while the action dialog and the more popup lead to info or
 * download dialogs, the editor screen or the delete option dialog. Album changes come in through
 * onAlbumChanged, which reloads the album and sets the toolbar title again.
 */
package com.alvato.vault.ui.file.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.media.adapter.MediaAdapter
import app.media.adapter.MediaGridAdapter
import app.album.AlbumDao
import app.analytics.AnalyticsHelper
import app.base.ActivityHelper
import app.base.AlbumEventListener
import app.ui.binding.CoordinatorListBinding
import app.dialog.DownloadFragment
import app.dialog.MediaActionFragment
import app.dialog.MediaInfoDialog
import app.dialog.OptionFragment
import app.prefs.AppSettings
import app.resources.DrawableIds
import app.resources.MenuIds as KernelModule
import app.resources.ResourceIds
import app.resources.StringIds
import app.util.getDimensionPixels
import app.util.applyInsetMarginsOrPadding
import app.viewmodel4.SFileViewModel
import com.alvato.vault.common.SAlbumWrap
import com.alvato.vault.modules.kernel.SAlbum
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.display.controller.FileDisplayActivity
import com.alvato.vault.ui.source.controller.FilePickerActivity
import app.resources.DimenRes

class FileDetailsActivity : AlbumMediaActivity(), AlbumEventListener {
    /**
     * FileEditorActivity.start puts the album under the same "EXTRA_DATA" key with the same
     * SAlbumWrap type, so the two launchers should change together.
     */
    companion object Navigator {
        fun start(context: Context, album: SAlbum) {
            val intent = Intent(context, FileDetailsActivity::class.java)
            intent.putExtra("EXTRA_DATA", SAlbumWrap(album))
            context.startActivity(intent)
        }
    }

    private lateinit var binding: CoordinatorListBinding
    /**
     * ViewModelProvider scopes the view model to this activity, so it outlives configuration
     * changes; its first use is the observe call in setupContent.
     */
    private val viewModel: SFileViewModel by lazy { ViewModelProvider(this).get(SFileViewModel::class.java) }

    override val requestTag: Int get() {
        return 207
    }

    override fun isLockScreen(): Boolean {
        return ActivityHelper.isLockScreen(this)
    }

    /**
     * The order matters: the binding must exist before any setup step, the album must be read
     * before setupToolbar calls album.getName, and setupContent registers the observer before
     * onFilesChanged starts the first load, so the first result reaches addMedias.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CoordinatorListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        readAlbumFromIntent()
        setupToolbar()
        setupContent()
        registerReceiver()
        trackPageView()

        onFilesChanged()
    }

    override fun onAlbumChanged() {
        super.onAlbumChanged()
        // Reload the album from storage, falling back to the current one
        val album = AlbumDao.findByUid(album.uid) ?: album
        this.album = album
        binding.toolbar.title = album.getName(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(KernelModule.KernelService, menu)
        return true
    }

    /**
     * Returns true for every item, including ids not matched here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ResourceIds.actionMore -> this.showMoreMenu()

            ResourceIds.actionProfile -> FolderProfileActivity.start(this, album.uid)
        }
        return true
    }

    override fun onFilesChanged() {
        super.onFilesChanged()

        viewModel.loadAlbum(album.uid, AppSettings.getFileSortMode())
    }

    /**
     * The checks run in order, so a file that is not stored locally always goes to
     * showMediaDetail, even if it is an APK or text file. APKs open the action dialog and text
     * files open FileDisplayActivity. Any other file is opened by the view model behind a loading
     * indicator, which the callback dismisses.
     */
    override fun onMediaClick(adapter: MediaAdapter, media: SMedia, position: Int) {
        super.onMediaClick(adapter, media, position)

        if (!media.isLocalExist(this)) {
            showMediaDetail(media)
            return
        }
        if (media.isApkFile) {
            onMediaAction(media)
            return
        }
        if (media.isTextFile) {
            FileDisplayActivity.launch(this, media)
            return
        }

        this.showLoading(getString(StringIds.loading), false)
        viewModel.openFile(this, media) { this.dismissLoading() }
    }

    override fun onMediaActionClick(adapter: MediaAdapter, media: SMedia, position: Int) {
        super.onMediaActionClick(adapter, media, position)
        onMediaAction(media)
    }

    override fun onMediaAction(media: SMedia) {
        super.onMediaAction(media)

        val dialog = MediaActionFragment.show(supportFragmentManager, media)
        dialog.setOnOpenListener {
            showMediaDetail(media)
        }
        dialog.setOnRevertListener {
            showAlbumPicker(media)
        }
        dialog.setOnDeleteListener {
            deleteMedia(media)
        }
        dialog.setOnMoveListener {
            confirmMediaRestore(media)
        }
    }

    override fun onMediaUpdated(media: SMedia) {
        selectionManager.updateMedia(media, true)
    }

    override fun onMediaRemoved(media: SMedia) {
        selectionManager.rebuildLocalList()
    }

    override fun createSelectionManager(): MediaAdapter {
        return MediaGridAdapter(this)
    }

    /**
     * Switching selection mode hands over to FileEditorActivity at the first fully visible row, so
     * the editor can open at the same scroll place.
     */
    override fun onSelectionModeChanged(adapter: MediaAdapter, isSelectMode: Boolean) {
        super.onSelectionModeChanged(adapter, isSelectMode)
        FileEditorActivity.start(this, album, findFirstVisiblePosition())
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.toolbar.title = album.getName(this)
    }

    private fun setupContent() {
        // The inset callback feeds applyInsetsPadding, which sizes the list's bottom padding.
        binding.topLayout.applyInsetMarginsOrPadding(
            bottom = binding.bottomLayout
        ) { insets -> applyInsetsPadding(insets) }

        binding.fab.setOnClickListener { FilePickerActivity.start(this, 16) }

        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = selectionManager
        selectionManager.listener = this

        // The observer is tied to this activity's lifecycle, so updates stop once it is destroyed.
        viewModel.albumLiveData.observe(this, this::addMedias)
    }

    override fun addMedias(medias: List<SMedia>) {
        super.addMedias(medias)
        updateEmptyView()
        invalidateOptionsMenu()
    }

    /**
     * This runs after super.addMedias, so it reads the adapter's updated list.
     */
    private fun updateEmptyView() {
        binding.emptyView.visibility = if (selectionManager.mediaList.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Each popup entry dismisses the popup before it acts, so the popup never stays open over the
     * next dialog or screen.
     */
    private fun showMoreMenu() {
        val popup = adapter
        val view = popup.createView(binding.toolbar, DrawableIds.popupMore)
        view.findViewById<View>(ResourceIds.menuOption).setOnClickListener {
            popup.dismiss()

            this.showDeleteConfirm()
        }
        view.findViewById<View>(ResourceIds.menuEdit).setOnClickListener {
            popup.dismiss()

            FileEditorActivity.start(this, album, 0)
        }
    }

    private fun showDeleteConfirm() {
        OptionFragment.show(supportFragmentManager).setOnChangedListener { selectionManager.onPrepare()  }
    }

    /**
     * Media that still needs a download gets the download dialog. All other media get the info
     * dialog.
     */
    protected fun showMediaDetail(media: SMedia) {
        if (media.isNeedDownload(this)) {
            DownloadFragment.show(supportFragmentManager, media)
        } else {
            MediaInfoDialog.newInstance(supportFragmentManager, media)
        }
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "file_details_pv")
    }

    /**
     * Returns 0 when the layout manager is not a LinearLayoutManager. If no row is fully visible,
     * for example when the list is empty, RecyclerView gives NO_POSITION (-1), and that value is
     * passed on as is.
     */
    private fun findFirstVisiblePosition(): Int {
        val layoutManager = binding.recyclerView.layoutManager as? LinearLayoutManager ?: return 0
        return layoutManager.findFirstCompletelyVisibleItemPosition()
    }

    /**
     * The padding is the inset plus a fixed space. For example, a 48px bottom inset and a 16px
     * bottomSpace give 64px of bottom padding, so the last row can scroll clear of the bottom bar.
     */
    private fun applyInsetsPadding(insets: Insets) {
        binding.recyclerView.updatePadding(bottom = insets.bottom + getDimensionPixels(DimenRes.bottomSpace))
    }
}
