/*
 * Shows one music album: a blurred header and rounded cover, a list of its tracks and an in-page
 * player, and it hands track taps to the shared MusicPlayer. onCreate reads the album, builds the
 * toolbar and list, and then calls onFilesChanged, which asks AlbumViewModel to load the album;
 * the loaded tracks come back through secondLiveData into addMedias. Player callbacks (prepared,
 * finished) move the highlighted row in selectionManager, and album or file change events reload
 * the title, cover or list. The activity registers itself with the MusicPlayer singleton and
 * removes itself in onDestroy.
 */
package com.alvato.vault.ui.music.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.graphics.Insets
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.album.AlbumDao
import app.base.AlbumEventListener
import app.analytics.AnalyticsHelper
import app.resources.DrawableRes2 as Drawables
import app.resources.ViewIds as Ids
import app.resources.MenuIds as Menus
import app.resources.DimenRes as Dimens
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.alvato.vault.common.SAlbumWrap
import com.alvato.vault.modules.kernel.MediaManager
import com.alvato.vault.modules.kernel.SAlbum
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.file.controller.AlbumMediaActivity
import com.alvato.vault.ui.main.controller.AlbumProfileActivity
import com.alvato.vault.ui.music.view.SimpleMusicPlayerView
import com.alvato.vault.ui.source.controller.AudioPickerActivity
import com.safedk.android.utils.Logger
import app.ui.binding.DetailScreenBinding
import app.image.BlurTransformation
import app.image.ImageLoader
import app.media.adapter.MediaAdapter
import app.media.adapters.SelectableMediaAdapter
import app.ui.player.MediaDetailDialog
import app.ui.player.MediaActionsFragment
import app.ui.player.MediaInfoFragment
import app.player.MusicPlayer
import app.player.PlaybackListener as PlayerListener
import app.viewmodel2.AlbumViewModel
import app.util.applyInsetMargins
import app.util.getDimensionPixels
import app.util.safeContext

class MusicDetailsActivity : AlbumMediaActivity(), AlbumEventListener, PlayerListener, SimpleMusicPlayerView.Listener {

    companion object {
        /**
         * The album is sent wrapped in SAlbumWrap rather than as a raw SAlbum.
         */
        fun start(context: Context, album: SAlbum) {
            val intent = Intent(context, MusicDetailsActivity::class.java)
            intent.putExtra("EXTRA_DATA", SAlbumWrap(album))
            startActivityLogged(context, intent)
        }

        // Logs the call before starting the activity.
        fun startActivityLogged(context: Context, intent: Intent?) {
            // The log line is written before the null check, so a null intent is still logged and
            // then dropped without starting anything.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

	private lateinit var vb: DetailScreenBinding
	private val viewModel: AlbumViewModel by lazy {
		ViewModelProvider(this).get(AlbumViewModel::class.java)
	}

	/**
	 * When the player is showing, the floating add button hides, and rebuilding the menu lets
	 * onPrepareOptionsMenu show the add menu item instead, so adding tracks stays reachable either
	 * way.
	 */
	override fun onVisibilityChanged(v: SimpleMusicPlayerView, isVisible: Boolean) {
		vb.fabAdd.isGone = isVisible

		invalidateOptionsMenu()
	}

	override fun onMediaActionClick(adapter: MediaAdapter, media: SMedia, position: Int) {
		super.onMediaActionClick(adapter, media, position)

		// Each action the fragment offers is routed to one handler here; the fragment builds and
		// shows itself through newInstance.
		MediaActionsFragment.newInstance(supportFragmentManager, media)
			.apply {
				setOnRenameAction {
					playOrDownload(media)
				}
				setOnRevertAction {
					showAlbumPicker(media)
				}
				setOnDeleteAction {
					deleteMedia(media)
				}
				setOnMoveAction {
					confirmMediaRestore(media)
				}
			}
	}

	/**
	 * Media that still needs downloading gets the detail dialog; media already available gets the
	 * info fragment.
	 */
	protected open fun playOrDownload(item: SMedia) {
		if (item.isNeedDownload(this)) {
			MediaDetailDialog.showFor(supportFragmentManager, item)
			return
		}
		MediaInfoFragment.newInstance(supportFragmentManager, item)
	}

	/**
	 * A finished download also rebuilds the local list, while a plain update in onMediaUpdated
	 * only refreshes the entry.
	 */
	override fun onMediaDownloaded(media: SMedia) {
		selectionManager.updateMedia(media, true)
		selectionManager.rebuildLocalList()
	}

	override fun onMediaUpdated(media: SMedia) {
		selectionManager.updateMedia(media, true)
	}

	override fun onMediaPrepared(media: SMedia, playWhenReady: Boolean) {
		super<PlayerListener>.onMediaPrepared(media, playWhenReady)
		val index = selectionManager.indexOfMedia(media)
		// A prepared track that is not in this album's list gives -1, and the current highlight is
		// then left alone.
		if (index == -1) {
			return
		}
		selectionManager.onPrepareAt(index)
	}

	override fun onPlaybackFinished() {
		super<PlayerListener>.onPlaybackFinished()
		// Passing -1 to onPrepareAt marks no row as prepared once playback ends.
		selectionManager.onPrepareAt(-1)
	}

	override val requestTag: Int get() {
		return 209
	}

	private fun initViews() {
        // Only the toolbar and bottom bar get inset margins here; the list and player get their
        // bottom padding from applyInsets.
        vb.root.applyInsetMargins(vb.toolbar, vb.bottomBar) {
            applyInsets(this, it)
        }

		vb.fabAdd.setOnClickListener {
			AudioPickerActivity.start(this, 16)
		}

		vb.playerView.listener = this

		selectionManager.listener = this

		vb.recyclerView.setHasFixedSize(true)
		vb.recyclerView.layoutManager = LinearLayoutManager(this)
		vb.recyclerView.adapter = selectionManager
		// The observer must exist before onCreate calls onFilesChanged, which starts the load that
		// feeds addMedias.
		viewModel.secondLiveData.observe(this){
			addMedias(it)
		}
	}

    private fun applyInsets(v: MusicDetailsActivity, insets: Insets) {
        // Bottom padding is the system inset plus dp_72, so the last row can scroll clear of the
        // bottom controls; with a 48px inset and a 216px dimension the padding is 264px.
        vb.recyclerView.setPadding(
            vb.recyclerView.paddingLeft,
            vb.recyclerView.paddingTop,
            vb.recyclerView.paddingRight,
            insets.bottom + v.getDimensionPixels(Dimens.dp_72)
        )
        vb.playerView.setPadding(
            vb.playerView.paddingLeft,
            vb.playerView.paddingTop,
            vb.playerView.paddingRight,
            insets.bottom,
        )
    }

	override fun createSelectionManager(): MediaAdapter {
		return SelectableMediaAdapter(this)
	}

	private fun setupToolbar() {
		setSupportActionBar(vb.toolbar)
		vb.toolbar.setNavigationOnClickListener {
			onBackPressed()
		}
		// album has to be read from the intent before this runs, which is why onCreate calls
		// readAlbumFromIntent first.
		setToolbarTitle(album.getName(this))
        loadAlbumCover()
	}

	private fun setToolbarTitle(title: String) {
		vb.toolbar.title = title
		vb.collapsingToolbar.title = title
	}

    private fun loadAlbumCover() {
        // The album's hot media supplies the picture; when none is found, an empty SMedia is
        // loaded, and its failure shows the error placeholder.
        val hotMedia = AlbumDao.findHotMediaByUid(album.uid) ?: SMedia.empty()
        Glide.with(safeContext)
            .load(hotMedia.getAESModel(this))
            .apply(RequestOptions.bitmapTransform(BlurTransformation(0.1f)))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade())
            .error(ImageLoader.blurResource(this, Drawables.ic_default_placeholder))
            .into(vb.headerImage)

        // The corner radius equals the avatar size, so the cropped cover becomes fully rounded,
        // and the error placeholder is rounded to the same size to match.
        val avatarSize = getDimensionPixels(Dimens.dp_160)
        Glide.with(safeContext)
            .load(hotMedia.getAESModel(this))
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(avatarSize)))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade())
            .error(ImageLoader.roundResource(this, Drawables.ic_default_placeholder, avatarSize))
            .into(vb.avatarImage)
    }

	private fun updateEmptyView() {
		// The empty view is visible only when the adapter list is empty.
		vb.emptyView.isGone = selectionManager.mediaList.isNotEmpty()
	}

	private fun trackScreenView() {
		AnalyticsHelper.logEvent(this, "audio_details_pv")
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(Menus.menu_music_profile, menu)
		return true
	}

	override fun onDestroy() {
		super.onDestroy()
		// This removes the player listener that readAlbumFromIntent and addMedias add, so the
		// player stops calling back into a destroyed activity.
		MusicPlayer.getInstance().removeListener(this)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			Ids.addMenuItem -> {
				AudioPickerActivity.start(this, 16)
			}
            Ids.settingsMenuItem -> {
                AlbumProfileActivity.start(this, album.uid)
            }
			else -> {}
		}
		// Every item reports as handled, including ids not matched above.
		return true
	}

	override fun onFilesChanged() {
		super.onFilesChanged()
		viewModel.loadAlbumData(album.uid)
	}

	override fun onAlbumChanged() {
		super.onAlbumChanged()
		// If the album can no longer be found by uid, the current object is kept, so the title and
		// cover still refresh.
		album = AlbumDao.findByUid(album.uid) ?: album
		setToolbarTitle(album.getName(this))
        loadAlbumCover()
	}

	override fun addMedias(medias: List<SMedia>) {
		super.addMedias(medias)

		// After each load, the summary, empty view, menu and cover are refreshed from the
		// adapter's full list, not only from the medias passed in.
		vb.titleText.text = MediaManager.getSummaryText(this, selectionManager.mediaList)
		updateEmptyView()
		invalidateOptionsMenu()
		MusicPlayer.getInstance().attachListener(this)
        loadAlbumCover()
	}

	override fun onSelectionModeChanged(adapter: MediaAdapter, isSelected: Boolean) {
		super.onSelectionModeChanged(adapter, isSelected)

        // The editor opens on any change of selection mode, whether selection starts or ends.
        MusicEditorActivity.start(this, album)
	}

	override fun onMediaClick(adapter: MediaAdapter, media: SMedia, position: Int) {
		super.onMediaClick(adapter, media, position)
		// A track stored locally plays at once with the whole list as the playlist; any other
		// track goes through playOrDownload.
		if (media.isLocalExist(this)) {
			selectionManager.refreshLocalItem(media)
			val index = selectionManager.indexOfMedia(media)
			MusicPlayer.getInstance()
				.setPlayList(selectionManager.mediaList)
				.playIndex(index)
            selectionManager.onPrepareAt(position)
		} else {
			playOrDownload(media)
		}
	}

	override fun onPrepareOptionsMenu(menu: Menu): Boolean {
		// The add item's visibility follows the player view, the reverse of the floating button in
		// onVisibilityChanged.
		menu.findItem(Ids.addMenuItem).isVisible = vb.playerView.isVisible
		return true
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		vb = DetailScreenBinding.inflate(layoutInflater)
		setContentView(vb.root)

		readAlbumFromIntent()
		setupToolbar()
		initViews()
		registerReceiver()
		trackScreenView()
        // Calling onFilesChanged here triggers the first data load through the view model.
        onFilesChanged()
	}

	override fun readAlbumFromIntent() {
		super.readAlbumFromIntent()

		// The listener is added once super has read the album.
		MusicPlayer.getInstance().addListener(this)
	}

}
