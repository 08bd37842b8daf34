/*
 * Shows one album's profile (name, summary, cover and the cover label) and lets the user change
 * the cover media, rename the album or delete it. onCreate reads the album id extra and loads the
 * album, then refreshUi draws the views and sets click handlers according to the album's state.
 * Each edit changes the album object in place, stamps lastTime, hands it to
 * AlbumUtils.updateCloudState and sends a change broadcast through logOperation. Deleting checks
 * for remaining media, marks the album deleted, opens a HiboardFlowerActivity and finishes this
 * screen.
 */
package com.alvato.vault.ui.main.controller

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.alvato.vault.modules.kernel.AlbumUtils
import com.alvato.vault.modules.kernel.SAlbum
import com.alvato.vault.ui.hiboard.controller.HiboardFlowerActivity
import app.album.AlbumDao
import app.album.MediaDao
import app.analytics.AnalyticsHelper
import app.base.BaseActivity2
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import app.drawable.CombinedIconDrawable
import app.prefs.AppBroadcasts
import app.prefs.DialogFactory
import app.resources.ColorRes
import app.resources.DrawableRes2 as DrawableRes
import app.resources.StringIds
import app.ui.adapter.CoverPickerSheet
import app.ui.adapter.NameInputDialog
import app.ui.binding.ScrollableScreenBinding
import app.util.applyBottomInsetPadding as applyInsets
import app.util.getColorCompat
import app.util.getDrawableCompat
import app.util.safeContext
import app.util.showToastResId
import com.bumptech.glide.load.engine.DiskCacheStrategy

class AlbumProfileActivity : BaseActivity2() {
    private lateinit var vb: ScrollableScreenBinding
    /**
     * Cover placeholder for albums that are not music albums; it is built when the activity object
     * is constructed.
     */
    private val placeholderLoader: Drawable = CombinedIconDrawable(
        this,
        DrawableRes.placeholderBackground, DrawableRes.placeholderIcon
    )
    /**
     * The getter would be named getDefaultCover and clash with the function of that name below, so
     * JvmName renames it. The drawable is first loaded when a music album's cover loads, and !!
     * throws if the lookup returns null.
     */
    @get:JvmName("defaultCoverProperty") private val defaultCover: Drawable by lazy { getDrawableCompat(DrawableRes.musicCover)!! }

    private var albumId: String = ""
    /**
     * Starts as SAlbum.empty() so the property is never unset; readIntentExtras replaces it before
     * refreshUi runs.
     */
    private var album: SAlbum = SAlbum.empty()

    companion object Launcher {
        fun start(context: Context, albumId: String) {
            val intent = Intent(context, AlbumProfileActivity::class.java).apply {
                putExtra("EXTRA_ALBUM_ID", albumId)
            }
            context.startActivity(intent)
        }
    }

    private fun loadCover() {
        // With no hot media the cover view is left as it is.
        val hotMedia = AlbumDao.findHotMedia(album) ?: return
        val placeholder = if (album.isMusicAlbum()) {
            getDefaultCover()
        } else {
            placeholderLoader
        }
        // The model from getAESModel is loaded as a bitmap; DiskCacheStrategy.ALL caches both the
        // source and the transformed data, and the cross-fade runs once loading replaces the
        // placeholder.
        Glide.with(safeContext)
            .asBitmap()
            .load(hotMedia.getAESModel(this))
            .placeholder(placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(BitmapTransitionOptions.withCrossFade())
            .into(vb.appBar.imvCover)
    }

    private fun openHotMediaPicker() {
        // Passes the current hot media id along with the album id; the chosen id comes back
        // through onHotMediaPicked.
        CoverPickerSheet.newInstance(supportFragmentManager, albumId, album.hotMediaId)
            .setOnSelectListener(::onHotMediaPicked)
    }

    private fun onHotMediaPicked(hotMediaId: String) {
        applyHotMedia(hotMediaId)
    }

    private fun openHiboardAndFinish() {
        val title = getString(StringIds.deletedTitle)
        // The description is formatted with the title as its argument.
        val desc = getString(StringIds.deletedDescFormat, title)
        HiboardFlowerActivity.Launcher.start(this, title, desc)
        // Finishing here means going back from the new screen does not return to the profile of a
        // deleted album.
        finish()
    }

    private fun showDeleteDialog() {
        // Shows the display name from getName(this), while the rename dialog is given the raw
        // album.name.
        DialogFactory.showNamedConfirm(
            this, supportFragmentManager,
            album.getName(this),
            this::onDeleteConfirmed
        )
    }

    private fun onDeleteConfirmed() {
        deleteAlbum()
    }

    private fun showRenameDialog() {
        NameInputDialog.show(supportFragmentManager, album.name)
            .setOnNameSubmitted(::onRenamed)
    }

    private fun onRenamed(newName: String) {
        applyRename(newName)
    }

    private fun applyHotMedia(hotMediaId: String) {
        album.hotMediaId = hotMediaId
        album.lastTime = System.currentTimeMillis()
        AlbumUtils.updateCloudState(album)
        logOperation(100)
        // A full refresh so the cover reloads with the newly chosen media and the cover label is
        // updated.
        refreshUi()
    }

    private fun deleteAlbum() {
        // Only an album without media may be deleted
        if (MediaDao.listLatestInAlbum(albumId).isNotEmpty()) {
            showToastResId(StringIds.albumNotEmpty)
            return
        }
        AlbumUtils.markDeleted(album)
        logOperation(102)
        openHiboardAndFinish()
    }

    private fun applyRename(newName: String) {
        album.name = newName
        album.lastTime = System.currentTimeMillis()
        AlbumUtils.updateCloudState(album)
        logOperation(100)
        // Only the name view changes; refreshUi is not called, so the other views keep what they
        // show.
        vb.appBar.tvName.text = newName
    }

    private fun refreshUi() {
        vb.appBar.tvName.text = album.getName(this)
        vb.appBar.textTwo.text = album.formatSummary(this)

        if (album.hotMediaId.isEmpty()) {
            vb.appBar.tvHotMedia.setText(StringIds.hotMediaEmpty)
        } else {
            vb.appBar.tvHotMedia.setText(StringIds.hotMediaSet)
        }

        // An empty album shows its icon and gets no cover picker; otherwise the cover loads and
        // tapping layoutOne opens the picker. setOnClickListener replaces the old listener, so
        // repeated refreshes do not stack listeners.
        if (album.isEmptyList()) {
            vb.appBar.imvCover.setImageDrawable(AlbumUtils.getAlbumIcon(this, album))
        } else {
            loadCover()
            vb.appBar.layoutOne.setOnClickListener {
                openHotMediaPicker()
            }
        }

        // The default album can be neither renamed nor deleted: both controls are hidden and no
        // listener is set on them.
        if (album.isDefault()) {
            vb.appBar.itvAlbumDelete.isVisible = false
            vb.appBar.imvNameEdit.isVisible = false
        } else {
            vb.appBar.itvAlbumDelete.isVisible = true
            vb.appBar.imvNameEdit.isVisible = true

            vb.appBar.layoutTwo.setOnClickListener {
                showRenameDialog()
            }
            if (album.isEmptyList()) {
                vb.appBar.imvDeleteIcon.isVisible = true
                vb.appBar.itvAlbumDelete.setOnClickListener {
                    showDeleteDialog()
                }
            } else {
                // INVISIBLE keeps the icon's space in the layout; the delete row stays visible but
                // gets no listener here.
                vb.appBar.imvDeleteIcon.visibility = View.INVISIBLE
            }
        }
    }

    private fun getDefaultCover(): Drawable {
        return defaultCover
    }

    // 100 is sent after an update, 102 after a delete
    private fun logOperation(control: Int) {
        // Sends the album id and the control code, along with the fixed 200, to
        // AppBroadcasts.sendAlbumChanged.
        AppBroadcasts.sendAlbumChanged(albumId, control, 200)
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "album_profile_pv")
    }

    private fun readIntentExtras() {
        // A missing extra becomes an empty string, not null.
        albumId = intent.getStringExtra("EXTRA_ALBUM_ID").orEmpty()
        // A missing extra leaves albumId empty. An unknown id falls back to
        // SAlbum.empty(), but albumId keeps the value read, so broadcasts carry it.
        album = AlbumDao.findByUid(albumId, true) ?: SAlbum.empty()
    }

    private fun setupToolbar() {
        setSupportActionBar(vb.toolbar)
        vb.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun setupContentView() {
        vb.root.applyInsets()
        // Tints the delete icon once at setup; refreshUi later changes only whether it is visible.
        vb.appBar.imvDeleteIcon.setColorFilter(getColorCompat(ColorRes.deleteIconTint))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        vb = ScrollableScreenBinding.inflate(layoutInflater)
        setContentView(vb.root)

        readIntentExtras()
        setupToolbar()
        setupContentView()
        trackPageView()

        // Runs last because it needs both the inflated binding and the album loaded by
        // readIntentExtras.
        refreshUi()
    }
}
