/*
 * Shows the audio albums as a list or a two-column grid, together with a floating menu, a music
 * player view and a banner, and sends album taps, edits and imports to other screens. onCreate
 * inflates the binding. setupViews then picks the layout from AppSettings, attaches touch handling
 * and starts observing viewModel.firstLiveData, which onMediaChanged refills. The album field is
 * shared state: selection, edit, delete and the picker paths set it before opening another screen,
 * and onSelectionRequired later hands it to MediaImportTask together with media read from
 * GlobalApp under EXTRA_MEDIAS. The player view's visibility hides the floating menu and decides
 * whether the more menu item shows.
 */
package com.alvato.vault.ui.music.controller

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.media.adapters.AlbumAdapter
import app.media.adapters.AlbumCardAdapter
import app.ads.AdManager
import app.album.AlbumDao
import app.album.MediaDao
import app.analytics.AnalyticsHelper
import app.base.AlbumEventListener
import app.ui.binding.MainLayoutBinding
import app.ui.adapter.AlbumPickerDialog
import app.ui.adapter.NameInputSheet
import app.resources.DimenRes
import app.gallery.AlbumListAdapter
import app.ui.player.OptionsDialogFragment
import app.prefs.AppSettings
import com.alvato.vault.R
import app.util.applyInsetMarginsOrPadding
import app.util.clearRecyclerView
import app.util.getDimensionPixels
import app.viewmodel2.AlbumViewModel
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.modules.kernel.AlbumUtils
import app.media.MediaItem2 as BaseMedia
import com.alvato.vault.modules.kernel.MediaImportTask
import com.alvato.vault.modules.kernel.SAlbum
import com.alvato.vault.ui.main.controller.AlbumBaseActivity
import com.alvato.vault.ui.main.controller.AlbumProfileActivity
import com.alvato.vault.ui.move.controller.FileMoveInActivity
import com.alvato.vault.ui.music.view.SimpleMusicPlayerView
import com.alvato.vault.ui.source.controller.AudioPickerActivity
import com.alvato.vault.widget.menu.MainFloatingMenuView

/**
 * Implements AlbumEventListener and SimpleMusicPlayerView.Listener so that it receives callbacks
 * from its own floating menu and player view, both wired up in setupViews.
 */
class MusicAlbumActivity : AlbumBaseActivity(), AlbumEventListener, SimpleMusicPlayerView.Listener {
    /**
     * Assigned in onCreate before setupToolbar and setupViews; because it is lateinit, reading it
     * before that point throws.
     */
    private lateinit var binding: MainLayoutBinding

    companion object Launcher {

        /**
         * Uses startActivityForResult so the calling activity gets a result back under
         * requestCode.
         */
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, MusicAlbumActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }


    /**
     * Created on first access through ViewModelProvider, so the instance is scoped to this
     * activity and outlives configuration changes.
     */
    private val viewModel: AlbumViewModel by lazy {
        createViewModel(this)
    }
    /**
     * Counts the albums of type 3 and the audio media, then passes both counts to the audio album
     * view event; onCreate calls it once.
     */
    private fun initPlacement() {
        val albumCount = AlbumDao.countByType(3)
        val mediaCount = MediaDao.countAudio()
        AnalyticsHelper.logAlbumView(this, "audio", albumCount, mediaCount)
    }

    private fun setupPlaceholder() {
    }

    private fun setupViews() {
        // Keep the list and the player clear of the bottom system inset
        binding.secondLayout.applyInsetMarginsOrPadding { insets ->
            binding.recyclerView.let { v ->
                v.setPadding(
                    v.paddingLeft, v.paddingTop,
                    v.paddingRight, insets.bottom + getDimensionPixels(DimenRes.list_bottom_padding)
                )
            }
            binding.floatingMenuView.setBottomInset(insets.bottom)
            binding.playerView.let { v ->
                v.setPadding(
                    v.paddingLeft, v.paddingTop,
                    v.paddingRight, insets.bottom
                )
            }
        }
        // Uses the same type value 3 as the album count in initPlacement and the album picker in
        // onRestoreFinished.
        binding.floatingMenuView.showMenuType(3)
        binding.floatingMenuView.listener = this
        binding.playerView.listener = this

        binding.recyclerView.setHasFixedSize(true)
        // The stored setting chooses the first layout: onCreateCustom builds the grid and
        // onLoadData builds the list.
        if (AppSettings.isAlbumGridLayout()) {
            onCreateCustom()
        } else {
            onLoadData()
        }
        // Attached only here; later layout switches call setupRecyclerView again but never attach
        // a second helper.
        ItemTouchHelper(adapterInstance).attachToRecyclerView(binding.recyclerView)

        // Each list the view model publishes replaces the shown media; onMediaChanged is what
        // triggers a reload.
        viewModel.firstLiveData.observe(this) { list ->
            this.setMediaList(list!!)
        }

        // The banner is kept in playerController from the base class, and show runs only when
        // creation returned non-null.
        playerController = AdManager.createBannerForSlotC(this, binding.firstLayout)
        playerController?.show()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        // The navigation click goes through onBackPressed, so an open floating menu collapses
        // before the screen closes.
        binding.toolbar.setNavigationOnClickListener(this::onToolbarNavigationClick)
    }

    private fun createViewModel(activity: MusicAlbumActivity): AlbumViewModel {
        return ViewModelProvider(activity).get(AlbumViewModel::class.java)
    }

    /**
     * Called at the end of onCreate and on every media change; the results arrive through the
     * firstLiveData observer.
     */
    override fun onMediaChanged() {
        viewModel.loadFirstData()
    }

    /**
     * A visible player hides the floating menu, and a hidden player shows it again; the options
     * menu is then rebuilt so that menu_more follows the player's visibility.
     */
    override fun onVisibilityChanged(view: SimpleMusicPlayerView, isVisible: Boolean) {
        binding.floatingMenuView.isVisible = !isVisible
        invalidateOptionsMenu()
    }

    //=====================================
    //  AlbumBaseActivity override methods
    //=====================================
    override fun onRestoreFinished() {
        super.onRestoreFinished()
        // The picked album uid goes first to updateAlbum and then to onSelectionRequired, so the
        // chosen album is set before the import is prepared.
        AlbumPickerDialog.show(supportFragmentManager, 3, "00003").setOnConfirmed { uid ->
            onAlbumNameEntered(uid)
        }
    }

    /**
     * The name typed into the sheet goes through onTextEntered to onAlbumNameChanged, which
     * creates the album.
     */
    override fun onControlsShown() {
        super.onControlsShown()
        NameInputSheet.newInstance(supportFragmentManager).setOnConfirmListener {
            onTextEntered(it)
        }
    }


    override fun onSecondItemSelected(view: MainFloatingMenuView) {
        super.onSecondItemSelected(view)
        // album is replaced before the picker opens, so a later import does not target the
        // previously chosen album.
        album = SAlbum.empty()
        // Request code 16 is also used by the delete path and by the cancel action of the options
        // dialog.
        AudioPickerActivity.start(this, 16)
    }

    override fun onAlbumEdit(adapter: AlbumListAdapter, album: SAlbum) {
        super.onAlbumEdit(adapter, album)
        // The album is kept in album so that a later onSelectionRequired imports into it.
        this.album = album
        AlbumProfileActivity.start(this, album.uid)
    }

    /**
     * Keeps the album for a later import, the same as onAlbumEdit does, and then opens the audio
     * picker.
     */
    override fun onAlbumDelete(adapter: AlbumListAdapter, album: SAlbum) {
        super.onAlbumDelete(adapter, album)
        this.album = album
        AudioPickerActivity.start(this, 16)
    }

    /**
     * Grid mode clears the view before switching the layout manager, and swaps the decorations so
     * that only one of tabAdapter and pager stays attached.
     */
    override fun onCreateCustom() {
        super.onCreateCustom()
        binding.recyclerView.clearRecyclerView()
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        binding.recyclerView.removeItemDecoration(tabAdapter)
        binding.recyclerView.addItemDecoration(pager)
        this.setupRecyclerView(AlbumAdapter(this), binding.recyclerView)
    }

    /**
     * List mode mirrors onCreateCustom, using a LinearLayoutManager and AlbumCardAdapter with the
     * decorations swapped the other way.
     */
    override fun onLoadData() {
        super.onLoadData()
        binding.recyclerView.clearRecyclerView()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.removeItemDecoration(pager)
        binding.recyclerView.addItemDecoration(tabAdapter)
        this.setupRecyclerView(AlbumCardAdapter(this), binding.recyclerView)
    }

    /**
     * Keeps the tapped album and opens its details screen.
     */
    override fun onAlbumSelect(adapter: AlbumListAdapter, album: SAlbum) {
        super.onAlbumSelect(adapter, album)
        this.album = album
        MusicDetailsActivity.start(this, album)
    }

    override val requestTag: Int
        get() = 208

    /**
     * Creates the album from the entered name, adds it to the adapter when one exists, and reports
     * it with code 101 and its uid.
     */
    override fun onAlbumNameChanged(name: String) {
        AlbumUtils.createStyledAlbum(name).apply {
            adapter?.addAlbum(this)
            notifyAlbumChanged(101, this.uid)
        }
    }

    /**
     * When album is unavailable, GlobalApp is not read at all; when no media list is stored, no
     * import starts and FileMoveInActivity stays closed.
     */
    override fun onSelectionRequired() {
        if (!album.isUnavailable()) {
            val medias = GlobalApp.instance.removeValue("EXTRA_MEDIAS") as List<BaseMedia>?
            if (medias != null) {
                MediaImportTask.instance.setAlbumAndMedias(album, medias)
                FileMoveInActivity.start(this)
            }
        }
    }

    private fun onToolbarNavigationClick(view: View?) {
        onBackPressed()
    }

    /**
     * A visible floating menu takes the first back press, and if collapse returns true the press
     * is used up and the activity stays open.
     */
    override fun onBackPressed() {
        if (binding.floatingMenuView.isVisible) {
            if (binding.floatingMenuView.collapse()) return
        }

        super.onBackPressed()
    }

    private fun onAlbumNameEntered(uid: String) {
        updateAlbum(uid)
        onSelectionRequired()
    }

    private fun onTextEntered(name: String) {
        onAlbumNameChanged(name)
    }

    //=============================
    //      Activity override
    //=============================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainLayoutBinding.inflate(this.layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupViews()

        registerReceiver()
        setupPlaceholder()
        initPlacement()

        // Runs last so that the observer registered in setupViews is already in place when the
        // first load arrives.
        onMediaChanged()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.album_audio, menu)
        return true
    }

    /**
     * Runs after each invalidateOptionsMenu call; for example, with the grid setting true the
     * layout item shows ic_layout_grid_on, and menu_more is visible only while the player view is.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.menu_change_layout).apply {
            if (AppSettings.isAlbumGridLayout()) {
                setIcon(R.drawable.ic_layout_grid_on)
            } else {
                setIcon(R.drawable.ic_layout_list_on)
            }
        }
        menu.findItem(R.id.menu_more).apply {
            isVisible = binding.playerView.isVisible
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The layout is rebuilt first and the setting is flipped after it, so the icon follows
            // the new state. For example, a stored true runs onLoadData, stores false, and the
            // next prepare sets ic_layout_list_on.
            R.id.menu_change_layout -> {
                AppSettings.apply {
                    if (isAlbumGridLayout()) {
                        onLoadData()
                        setAlbumGridLayout(false)
                    } else {
                        onCreateCustom()
                        setAlbumGridLayout(true)
                    }
                }

                invalidateOptionsMenu()
            }

            // Confirm opens the name sheet through onControlsShown, while cancel clears album and
            // opens the audio picker, just like the second floating menu item.
            R.id.menu_more -> {
                OptionsDialogFragment.show(supportFragmentManager).apply {
                    setOnConfirmAction {
                        onControlsShown()
                    }
                    setOnCancelAction {
                        album = SAlbum.empty()
                        AudioPickerActivity.start(this@MusicAlbumActivity, 16)
                    }
                }
            }
        }
        // Every item is reported as handled, whether or not it is listed above.
        return true
    }
}
