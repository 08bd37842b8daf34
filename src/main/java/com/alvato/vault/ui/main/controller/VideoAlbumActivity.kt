/*
 * Shows a screen of albums and sends the user's album actions to other screens. onCreate inflates
 * the binding, then sets up the toolbar and content, registers the receiver, logs analytics and
 * asks the view model to load albums with the value 2. Loaded albums reach bindAlbums through
 * LiveData and go on to setMediaList. The recycler view switches between a two-column grid and a
 * linear list, and the choice is kept in AppSettings. The album field must be set before a picker
 * is opened, because onSelectionRequired later hands that album and the picked medias to
 * MediaImportTask and then opens FileMoveInActivity.
 */
package com.alvato.vault.ui.main.controller

import app.gallery.AlbumGridAdapter2
import app.gallery.AlbumListAdapter
import app.gallery.AlbumListAdapter3
import app.ads.AdManager
import app.analytics.AnalyticsHelper
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ActivityHelper
import app.base.AlbumEventListener
import app.resources.DimenRes
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.modules.kernel.AlbumUtils
import com.alvato.vault.modules.kernel.MediaImportTask
import com.alvato.vault.modules.kernel.SAlbum
import com.alvato.vault.modules.kernel.SMedia
import app.media.MediaItem2
import com.alvato.vault.ui.move.controller.FileMoveInActivity
import com.alvato.vault.ui.source.controller.MediaPickerActivity
import com.alvato.vault.widget.menu.MainFloatingMenuView
import com.safedk.android.utils.Logger
import app.album.AlbumDao
import app.album.MediaDao
import app.ui.binding.MainMenuBinding as VideoAlbumBinding
import app.ui.adapter.AlbumPickerDialog
import app.ui.adapter.NameInputSheet
import app.prefs.AppSettings
import app.resources.DrawableRes2 as DrawableRes
import app.resources.ViewIds as IdRes
import app.resources.MenuIds as MenuRes
import app.util.applyInsetMarginsOrPadding
import app.util.clearRecyclerView
import app.util.getDimensionPixels as resId
import app.maintenance.SMediaViewModel

class VideoAlbumActivity: AlbumBaseActivity(), AlbumEventListener {
    private lateinit var vb: VideoAlbumBinding
    /**
     * The view model is created lazily, on its first access in setupContent. ViewModelProvider
     * returns the same instance to this activity across configuration changes.
     */
    private val viewModel: SMediaViewModel by lazy { createViewModel() }

    companion object {
        fun start(activity: Activity, requestCode: Int) {
            // The activity is opened for a result, so the caller gets its answer back under
            // requestCode.
            startActivityForResultLogged(activity, Intent(activity, VideoAlbumActivity::class.java), requestCode)
        }

        // Logs the call for SafeDK before starting the activity
        @JvmStatic
        fun startActivityForResultLogged(activity: Activity, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
            // A null intent is still logged, but nothing is started.
            if (intent == null) {
                return
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
    override val requestTag get() = 204

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        vb = VideoAlbumBinding.inflate(layoutInflater)
        setContentView(vb.root)
        setupToolbar()
        // setupContent attaches the observer and the recycler view before onMediaChanged, at the
        // end of this method, requests the data.
        setupContent()
        registerReceiver()
        trackPageEvent()
        onMediaChanged()
    }

    private fun trackPageEvent() {
        // Both counts are read when the screen is created and are sent with the "video" label.
        val albumCount = AlbumDao.countByType(2)
        val videoCount = MediaDao.countVideos()
        AnalyticsHelper.logAlbumView(this, "video", albumCount, videoCount)
    }

    private fun setupContent() {
        // The bottom padding is the system inset plus a fixed dimension, so the last row clears
        // the navigation area. For example, a 48 px inset with a 16 px dimension gives 64 px.
        vb.contentView.applyInsetMarginsOrPadding{ insets ->
            vb.recyclerView.setPadding(vb.recyclerView.paddingLeft, vb.recyclerView.paddingTop, vb.recyclerView.paddingRight,
                insets.bottom + resId(DimenRes.bottomInset))
            vb.floatingMenuView.setBottomInset(insets.bottom)
        }

        vb.floatingMenuView.showMenuType(2)
        vb.floatingMenuView.listener = this
        // The starting layout follows the saved setting, and onOptionsItemSelected toggles it
        // later.
        if (AppSettings.isAlbumGridLayout()) {
            onCreateCustom()
        } else {
            onLoadData()
        }
        // The touch helper is attached after the adapter has been chosen by one of the two setup
        // methods above.
        ItemTouchHelper(adapterInstance).attachToRecyclerView(vb.recyclerView)
        viewModel.mediaLiveData.observe(this , Observer(this::bindAlbums))

        // The banner controller may be null, and the safe call then skips showing it.
        playerController = AdManager.createBannerForSlotC(this, vb.adFrameView)
        playerController?.show()
    }

    private fun bindAlbums(medias: List<SAlbum>) {
        setMediaList(medias)
    }

    private fun setupToolbar() {
        setSupportActionBar(vb.toolbar)
        vb.toolbar.setNavigationOnClickListener(this::onNavigationClick)
    }

    private fun onNavigationClick(view: View) {
        onBackPressed()
    }

    private fun createViewModel(): SMediaViewModel {
        return ViewModelProvider(this).get(SMediaViewModel::class.java)
    }

    override fun onMediaChanged() {
        viewModel.loadMedia(2)
    }

    override fun onAlbumSelect(adapter: AlbumListAdapter, item: SAlbum) {
        super.onAlbumSelect(adapter, item)
        // The selected album is stored before the gallery opens with that album's uid.
        album = item
        VideoGalleryActivity.start(this, item.uid)
    }

    override fun isLockScreen(): Boolean {
        return ActivityHelper.isLockScreen(this)
    }

    override fun onRestoreFinished() {
        super.onRestoreFinished()

        // On confirmation the returned name goes through updateAlbum and then onSelectionRequired.
        AlbumPickerDialog.show(supportFragmentManager, 2, "00002")
            .setOnConfirmed {
                onAlbumCreated(it)
            }
    }

    private fun onAlbumCreated(name: String) {
        updateAlbum(name)
        onSelectionRequired()
    }

    override fun onControlsShown() {
        super.onControlsShown()

        NameInputSheet.newInstance(supportFragmentManager)
            .setOnConfirmListener {
                onAlbumNameEntered(it)
            }
    }

    private fun onAlbumNameEntered(name: String) {
        onAlbumNameChanged(name)
    }

    override fun onAlbumEdit(adapter: AlbumListAdapter, item: SAlbum) {
        super.onAlbumEdit(adapter, item)
        album = item
        AlbumProfileActivity.start(this, item.uid)
    }

    override fun onSecondItemSelected(view: MainFloatingMenuView) {
        super.onSecondItemSelected(view)
        // An empty album is stored before the picker opens, which replaces any album selected
        // earlier.
        album = SAlbum.empty()
        MediaPickerActivity.start(this, 16, true)
    }

    override fun onAlbumDelete(adapter: AlbumListAdapter, item: SAlbum) {
        super.onAlbumDelete(adapter, item)

        // This stores the tapped album and opens the same picker, with request code 16, as the
        // floating menu action does.
        album = item
        MediaPickerActivity.start(this, 16, true)
    }

    override fun onCreateCustom() {
        super.onCreateCustom()

        // Clearing the view first means no views from the list layout carry over. The decorations
        // are swapped so that only pager is present in grid mode and only tabAdapter in list mode.
        vb.recyclerView.clearRecyclerView()
        vb.recyclerView.layoutManager = GridLayoutManager(this, 2)
        vb.recyclerView.removeItemDecoration(tabAdapter)
        vb.recyclerView.addItemDecoration(pager)
        setupRecyclerView(AlbumGridAdapter2(this), vb.recyclerView)
    }

    override fun onLoadData() {
        super.onLoadData()

        vb.recyclerView.clearRecyclerView()
        vb.recyclerView.layoutManager = LinearLayoutManager(this)
        vb.recyclerView.removeItemDecoration(pager)
        vb.recyclerView.addItemDecoration(tabAdapter)
        setupRecyclerView(AlbumListAdapter3(this), vb.recyclerView)
    }

    override fun onAlbumNameChanged(name: String) {
        // The new album is added to the adapter directly and then announced with the value 101 and
        // its uid.
        val newAlbum = AlbumUtils.createTypeTwoAlbum(name)
        adapter?.addAlbum(newAlbum)
        notifyAlbumChanged(101, newAlbum.uid)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSelectionRequired() {
        // Both preconditions fail silently. The stored album must be available, and GlobalApp must
        // hold a list under "EXTRA_MEDIAS"; otherwise nothing is imported.
        if (album.isUnavailable()) return
        // The cast is unchecked, so the element type is not verified at this point.
        val medias = GlobalApp.instance().getValue("EXTRA_MEDIAS") as List<MediaItem2>? ?: return
        MediaImportTask.instance.setAlbumAndMedias(album, medias)
        FileMoveInActivity.start(this, true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuRes.menuAlbum, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val item = menu.findItem(IdRes.listLayoutItem)
        // The icon mirrors the layout that is currently saved.
        if (AppSettings.isAlbumGridLayout()) {
            item.setIcon(DrawableRes.iconAlbumGrid)
        } else {
            item.setIcon(DrawableRes.iconAlbumList)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == IdRes.listLayoutItem) {
            // The layout is rebuilt first and then the opposite setting is saved.
            // invalidateOptionsMenu makes onPrepareOptionsMenu run again so the icon updates.
            if (AppSettings.isAlbumGridLayout()) {
                onLoadData()
                AppSettings.setAlbumGridLayout(false)
            } else {
                onCreateCustom()
                AppSettings.setAlbumGridLayout(true)
            }
            invalidateOptionsMenu()
        }
        // True is returned for every item, including ones this method does not handle.
        return true
    }

    override fun onBackPressed() {
        if (vb.floatingMenuView.visibility == View.VISIBLE) {
            // Back first tries to collapse a visible floating menu and leaves the screen only when
            // collapse returns false or the menu is hidden.
            if (vb.floatingMenuView.collapse()) return
        }
        super.onBackPressed()
    }
}
