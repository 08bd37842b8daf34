/*
 * Shows a list of albums and the media loaded by SFileViewModel, with a floating menu, swipe
 * handling and a banner in the side panel. onCreate builds the views, starts the first media load
 * and logs the screen view. Album-list and menu events set the shared album field before they open
 * another screen or dialog. A name dialog creates a new album. After the album picker,
 * onSelectionRequired passes the chosen album and the app-wide selected media to MediaImportTask
 * and then starts FileMoveInActivity.
 */
package com.alvato.vault.ui.file.controller

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.AdManager
import app.gallery.AlbumListAdapter
import app.analytics.AnalyticsHelper
import app.resources.ViewIds as MenuId
import app.resources.MenuIds as MenuRes
import app.resources.DimenRes
import app.media.adapter.AlbumAdapter
import app.media.MediaItem2
import app.album.AlbumDao
import app.album.MediaDao
import app.ui.binding.MainListBinding
import app.dialog.AlbumSelectDialog
import app.dialog.NameInputDialog
import app.util.applyInsetMarginsOrPadding
import app.util.clearRecyclerView
import app.util.getDimensionPixels as dimenPixelSize
import app.base.AlbumEventListener
import app.viewmodel4.SFileViewModel
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.modules.kernel.AlbumUtils
import com.alvato.vault.modules.kernel.MediaImportTask
import com.alvato.vault.modules.kernel.SAlbum
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.main.controller.AlbumBaseActivity
import com.alvato.vault.ui.move.controller.FileMoveInActivity
import com.alvato.vault.ui.source.controller.FilePickerActivity
import com.alvato.vault.widget.menu.MainFloatingMenuView

/**
 * Passes itself as the floating menu's listener in setupContent, so menu and album events arrive
 * at the overrides below.
 */
class FileBucketActivity : AlbumBaseActivity(), AlbumEventListener {
    companion object {
        /**
         * Starts for a result, so the caller sees requestCode again when this screen finishes.
         */
        fun start(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, FileBucketActivity::class.java), requestCode)
        }
    }

    /**
     * Created lazily, on first use in setupContent's observe call.
     */
    private val viewModel: SFileViewModel by lazy { ViewModelProvider(this).get(SFileViewModel::class.java) }
    private lateinit var vb: MainListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setupToolbar and setupContent, because both read its
        // views.
        vb = MainListBinding.inflate(layoutInflater)
        setContentView(vb.root)

        setupToolbar()
        setupContent()
        registerReceiver()
        logScreenView()
        // Starts the first load. The result arrives through the mediaLiveData observer that
        // setupContent has already registered.
        onMediaChanged()
    }

    private fun logScreenView() {
        // Sends the count of type-4 albums and the count of documents with the "file" label.
        val num1 = AlbumDao.countByType(4)
        val num2 = MediaDao.countDocuments()
        AnalyticsHelper.logAlbumView(this, "file", num1, num2)
    }

    private fun setupContent() {
        // Adds the bottom inset to the list's padding so the last row can scroll clear of the
        // system bar. For example, a 48px inset plus a 16px listBottomPadding gives 64px, and the
        // other sides keep their padding.
        vb.rightPanel.applyInsetMarginsOrPadding { insets ->
            vb.recyclerView.setPadding(
                vb.recyclerView.paddingLeft,
                vb.recyclerView.paddingTop,
                vb.recyclerView.paddingRight,
                insets.bottom + dimenPixelSize(DimenRes.listBottomPadding)
            )
            vb.floatingMenuView.setBottomInset(insets.bottom)
        }

        // Menu type 4 is the same number that logScreenView uses to count albums.
        vb.floatingMenuView.showMenuType(4)
        vb.floatingMenuView.listener = this

        vb.recyclerView.setHasFixedSize(true)
        // Installs the layout manager and the adapter before the swipe helper below is attached.
        onLoadData()

        // 滑动
        val itemTouchHelper = ItemTouchHelper(adapterInstance)
        itemTouchHelper.attachToRecyclerView(vb.recyclerView)

        // LiveData delivers each new list to setMediaList only while this activity is at least
        // started.
        viewModel.mediaLiveData.observe(this, Observer(this::setMediaList))

        // The banner goes in the left panel, and show is skipped when creation returns null.
        playerController = AdManager.createBannerForSlotC(this, vb.leftPanel)
        playerController?.show()
    }

    private fun setupToolbar() {
        this.setSupportActionBar(vb.toolbar)

        vb.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**************************************************************************
     * 数据处理
     **************************************************************************/

    override fun onLoadData() {
        super.onLoadData()

        // Clears the list before installing a new layout manager, decorations and adapter, so each
        // call rebuilds it.
        vb.recyclerView.clearRecyclerView()
        vb.recyclerView.layoutManager = LinearLayoutManager(this)
        vb.recyclerView.removeItemDecoration(pager)
        vb.recyclerView.addItemDecoration(tabAdapter)

        setupRecyclerView(AlbumAdapter(this), vb.recyclerView)
    }

    override fun onMediaChanged() {
        // Only asks for a reload, and the data comes back through the observer.
        viewModel.loadMedia()
    }

    /******************** Activity Callbacks ****************************************/

    override fun onRestoreFinished() {
        super.onRestoreFinished()

        // If the chosen uid matches no album, the field gets SAlbum.empty() instead of null, and
        // onSelectionRequired then checks it with isUnavailable.
        AlbumSelectDialog.newInstance(supportFragmentManager, "00004")
            .setConfirmListener {
                album = AlbumDao.findByUid(it) ?: SAlbum.empty()
                onSelectionRequired()
            }
    }

    override fun onControlsShown() {
        super.onControlsShown()

        // A submitted name goes to onAlbumNameChanged, which creates the album.
        NameInputDialog.show(supportFragmentManager)
            .setSubmitListener {
                onAlbumNameChanged(it)
            }
    }

    /******************** Interface/Listener Callbacks ****************************************/

    override fun onAlbumEdit(adapter: AlbumListAdapter, item: SAlbum) {
        super.onAlbumEdit(adapter, item)
        // Each callback below stores its album in the shared field before it opens another screen,
        // and onSelectionRequired reads that field.
        album = item
        FolderProfileActivity.start(this, item.uid)
    }

    override fun onSecondItemSelected(view: MainFloatingMenuView) {
        super.onSecondItemSelected(view)
        // Clears the target album, then opens the picker with request code 16.
        album = SAlbum.empty()
        FilePickerActivity.start(this, 16)
    }

    override fun onAlbumDelete(adapter: AlbumListAdapter, item: SAlbum) {
        super.onAlbumDelete(adapter, item)
        album = item
        FilePickerActivity.start(this, 16)
    }

    override fun onAlbumSelect(adapter: AlbumListAdapter, item: SAlbum) {
        super.onAlbumSelect(adapter, item)
        album = item
        FileDetailsActivity.start(this, item)
    }

    /******************** Custom Callbacks ****************************************/

    override val requestTag: Int get() {
        // Returns the constant 206 on every read.
        return 206
    }

    override fun onAlbumNameChanged(name: String) {
        super.onAlbumNameChanged(name)

        // Adds the new album to the adapter only when one is present, then sends change code 101
        // with the album's uid.
        val album = AlbumUtils.createTypeFourAlbum(name)
        adapter?.addAlbum(album)
        notifyAlbumChanged(101, album.uid)
    }

    override fun onSelectionRequired() {
        // Returns without importing when the chosen album is unavailable.
        if (album.isUnavailable()) return

        @Suppress("UNCHECKED_CAST")
        val selectedMedias = GlobalApp.get().getValue("EXTRA_MEDIAS") as MutableList<MediaItem2>?
        if (selectedMedias != null) {
            // Gives the import task its album and media before FileMoveInActivity starts.
            MediaImportTask.instance.setAlbumAndMedias(album, selectedMedias)
            FileMoveInActivity.start(this)
        }
    }

    override fun onBackPressed() {
        // Back first tries to collapse a visible floating menu. The normal back handling runs only
        // when the menu is hidden or collapse returns false.
        if (vb.floatingMenuView.isVisible) {
            if (vb.floatingMenuView.collapse()) return
        }

        super.onBackPressed()
    }

    /**************************************************************************
     * 操作
     **************************************************************************/

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(MenuRes.select, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only addAlbum is handled, and it opens the name dialog, but every item is reported as
        // consumed by returning true.
        when (item.itemId) {
            MenuId.addAlbum -> onControlsShown()
        }
        return true
    }
}
