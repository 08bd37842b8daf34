/*
 * Base screen for album lists: it keeps the current album and a private copy of the album list,
 * attaches both to an AlbumListAdapter on a RecyclerView, and passes app broadcasts on to the
 * onMediaChanged hook. Subclasses call setMediaList and setupRecyclerView in either order, because
 * each one pushes the same stored list into the adapter once it exists. registerReceiver must be
 * called by the subclass, while onDestroy always unregisters. playerController follows pause,
 * resume and destroy, and the album survives recreation through the saved-state bundle.
 */
package com.alvato.vault.ui.main.controller

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import ads.banner.BannerAdView
import app.base.BaseActivity
import ui.recycler.decor.GridSpacingDecoration
import app.gallery.AlbumListAdapter
import ui.recycler.decor.EdgeSpacingDecoration
import app.gallery.ReorderCallback
import app.prefs.AppBroadcasts
import app.prefs.DialogFactory
import app.resources.DimenRes
import app.resources.StringIds
import app.beltato.StorageHelper
import app.util.getDimensionPixels
import com.alvato.vault.common.SAlbumWrap
import com.alvato.vault.modules.kernel.SAlbum
import com.alvato.vault.ui.backup.controller.RestoreJobActivity
import com.alvato.vault.widget.menu.MainFloatingMenuView

abstract class AlbumBaseActivity : BaseActivity(), AlbumListAdapter.AlbumListener, MainFloatingMenuView.Listener {
    companion object {
    }

    /**
     * Every broadcast goes straight to onBroadcastReceived, which filters by action and tag.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            this@AlbumBaseActivity.onBroadcastReceived(context, intent)
        }
    }
    /**
     * The ReorderCallback is built on first access through adapterInstance, either in
     * setupRecyclerView or in onBackPressed. Its isMoved flag decides whether a back press
     * re-sorts the albums.
     */
    private val adapterLazy = lazy {
        createAdapterLazy()
    }
    /**
     * The same list object is handed to the adapter in setMediaList and in setupRecyclerView, so
     * the activity and the adapter share it.
     */
    private var mediaList: MutableList<SAlbum> = arrayListOf()
    /**
     * SAlbum.empty() marks that no album is selected, and onSaveInstanceState skips saving in that
     * case.
     */
    protected var album: SAlbum = SAlbum.empty()

    private val pagerLazy = lazy {
        createPager()
    }
    protected val pager: GridSpacingDecoration
        get() = pagerLazy.value

    private val tabLazy = lazy {
        createTabAdapter()
    }
    protected val tabAdapter: EdgeSpacingDecoration
        get() = tabLazy.value

    /**
     * The tag is sent with every album-change broadcast and checked on receipt, so a screen
     * ignores the notices it sent itself.
     */
    protected abstract val requestTag: Int

    protected var playerController: BannerAdView? = null

    /**
     * The adapter stays null until setupRecyclerView runs. setMediaList and updateAlbum both allow
     * for that.
     */
    protected var adapter: AlbumListAdapter? = null
        private set

    protected val adapterInstance
        get() = adapterLazy.value

    protected open fun onCreateCustom() {}

    protected open fun onLoadData() {}

    /**
     * The default albumId is read from the current album at call time, not when the object is
     * created.
     */
    protected open fun notifyAlbumChanged(change: Int, albumId: String = album.uid) {
        AppBroadcasts.sendAlbumChanged(albumId, change, requestTag)
    }

    private fun createAdapterLazy(): ReorderCallback {
        return ReorderCallback(15)
    }

    protected open fun setMediaList(list: List<SAlbum>) {
        // toMutableList makes a new list, so later changes to the caller's list are not seen here.
        // If no adapter is attached yet, setupRecyclerView picks up the stored list later.
        this.mediaList = list.toMutableList()

        adapter?.albums = mediaList
    }

    private fun createPager(): GridSpacingDecoration {
        return GridSpacingDecoration().setSpacing(getDimensionPixels(DimenRes.listPadding))
    }

    private fun createTabAdapter(): EdgeSpacingDecoration {
        return EdgeSpacingDecoration().apply {
            setSpacing(this@AlbumBaseActivity.getDimensionPixels(DimenRes.listPadding))
        }
    }

    /**
     * The listener and albums are set on the adapter before it is handed to the ReorderCallback.
     * Only then is the reference kept for later calls.
     */
    protected open fun setupRecyclerView(adapter: AlbumListAdapter, view: RecyclerView) {
        view.adapter = adapter
        adapter.listener = this
        adapter.albums = mediaList
        adapterInstance.setAdapter(adapter)

        this.adapter = adapter
    }

    protected open fun updateAlbum(albumId: String) {
        // The album falls back to empty when no adapter is attached or when findAlbum returns null
        // for the id.
        album = adapter?.findAlbum(albumId) ?: SAlbum.empty()
    }

    protected open fun onControlsShown() {

    }

    protected open fun onAlbumNameChanged(name: String) {
    }

    protected open fun showAddMenu() {
        // Confirming the notice reloads media through refreshAfterLock and loadMedia.
        DialogFactory.showOkCancelNotice(this, this.supportFragmentManager) {
            refreshAfterLock()
        }
    }

    protected abstract fun onSelectionRequired()

    private fun refreshAfterLock() {
        loadMedia()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK with request code 16 is handled: an unavailable album goes to
        // onRestoreFinished, and any other album goes to onSelectionRequired.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                16 -> {
                    if (album.isUnavailable()) {
                        onRestoreFinished()
                    } else {
                        onSelectionRequired()
                    }
                }
            }
        }
    }

    protected open fun onRestoreFinished() {

    }

    protected open fun loadMedia() {
        // The loading dialog is dismissed inside the async callback, before the restore screen may
        // open.
        showLoading(getString(StringIds.loading), false)

        StorageHelper.loadMediasAsync {
            dismissLoading()
            openRestore(it)
        }
    }

    protected open fun openRestore(medias: List<*>) {
        // An empty result never opens RestoreJobActivity.
        if (medias.isEmpty()) {
            return
        }

        RestoreJobActivity.start(this, medias)
    }

    protected open fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.alvato.vault.ACTION_FILES_CHANGED")
        filter.addAction("com.alvato.vault.ACTION_ALBUM_CHANGED")
        filter.addAction("com.alvato.vault.ACTION_CLOUD_SYNC_FINISH")
        filter.addAction("com.alvato.vault.ACTION_DATA_RESTORE_FINISH")

        AppBroadcasts.registerReceiver2(receiver, filter)
    }

    protected open fun onMediaChanged() {

    }

    override fun onBackPressed() {
        super.onBackPressed()

        // Reading adapterInstance here creates the callback if setupRecyclerView never ran. Change
        // code 100 is sent only after the adapter has sorted.
        if (adapterInstance.isMoved) {
            this.adapter?.sortAlbums()

            notifyAlbumChanged(100)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        AppBroadcasts.unregisterReceiver2(receiver)

        playerController?.destroy()
    }

    override fun onPause() {
        super.onPause()

        playerController?.pause()
    }

    override fun onResume() {
        super.onResume()

        playerController?.resume()
    }

    override fun onFirstItemSelected(view: MainFloatingMenuView) {
        onControlsShown()
    }

    override fun onSecondItemSelected(view: MainFloatingMenuView) {

    }

    override fun onLongPressed(view: MainFloatingMenuView) {
        showAddMenu()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // From TIRAMISU on, the typed getParcelable is used, and older versions use the deprecated
        // one. A missing entry leaves the album unchanged.
        val extra = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            savedInstanceState.getParcelable("EXTRA_MEDIA", SAlbumWrap::class.java)
        } else {
            @Suppress("DEPRECATION")
            savedInstanceState.getParcelable<SAlbumWrap>("EXTRA_MEDIA")
        } ?: return

        this.album = extra.external
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        if (album == SAlbum.empty()) {
            return
        }

        outState.putParcelable("EXTRA_MEDIA", SAlbumWrap(album))
    }

    override fun onBroadcastReceived(context: Context, intent: Intent) {
        super.onBroadcastReceived(context, intent)

        // For file and album changes, a missing EXTRA_TAG reads as 0. Sync-finish and
        // restore-finish always trigger onMediaChanged.
        when (intent.action) {
            "com.alvato.vault.ACTION_FILES_CHANGED", "com.alvato.vault.ACTION_ALBUM_CHANGED" -> {
                // ignore changes sent by this screen itself
                val tag = intent.getIntExtra("EXTRA_TAG", 0)
                if (tag == requestTag) {
                    return
                }

                onMediaChanged()
            }

            "com.alvato.vault.ACTION_CLOUD_SYNC_FINISH", "com.alvato.vault.ACTION_DATA_RESTORE_FINISH" -> {
                onMediaChanged()
            }
        }
    }
}
