/*
 * Shows one media item full screen as a still or animated image, and lets a tap toggle the toolbar
 * and system bars. The item arrives through start(), which packs it into the intent. onCreate then
 * sets up the window, initializes the data, configures the toolbar, wires the tap listeners and
 * loads the picture. GIFs go through Glide into a PhotoView; other images go into a BigImageView
 * fed from the cloud or a local path, and only the chosen view stays visible. The toolbar's
 * visibility doubles as the shown/hidden state that toggleControls reads.
 */
package com.alvato.vault.ui.display.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.load.engine.DiskCacheStrategy
import base.BaseMediaActivity
import com.bumptech.glide.Glide
import com.alvato.support.media.image.BigImageView
import com.alvato.support.media.image.ImageSource
import com.alvato.vault.R
import com.alvato.vault.modules.kernel.SMedia
import com.github.chrisbanes.photoview.PhotoView
import app.util.ResourceUtils
import utils.BundleUtils
import app.util.getColorCompat
import androidx.core.view.updatePadding
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import app.resources.ViewIds
import app.ui.adapter.MediaInfoSheet
import app.media3.AppUtils as ScreenUtils
import app.drawable.CombinedIconDrawable

class PhotoDisplayActivity : BaseMediaActivity() {

    companion object {
        /**
         * Converts the media into a Bundle stored under the "EXTRA_BUNDLE" extra, the same key the
         * video screen's start() uses.
         */
        fun start(context: Context, media: SMedia) {
            val intent = Intent(context, PhotoDisplayActivity::class.java)
            intent.putExtra("EXTRA_BUNDLE", BundleUtils.toBundle(media))
            context.startActivity(intent)
        }
    }

    /**
     * Placeholder shown while Glide loads a GIF, built from a default photo drawable and a
     * rectangular placeholder background; it is created when the activity object is constructed,
     * before onCreate runs.
     */
    private val imageLoadOptions = CombinedIconDrawable(this, R.drawable.img_photo_default, R.drawable.bg_placeholder_default_rect)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_display)
        ResourceUtils.setupWindow(this)
        ResourceUtils.setupWindow(this)
        ResourceUtils.setupWindow(this)
        // initData runs before the toolbar and loading steps, so every getMedia() call made below
        // comes after it.
        initData()
        initToolbar()
        bindClickListeners()
        loadMedia()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_media_display, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return true
    }

    /**
     * The info sheet is opened and the item is still passed to super, so the return value is
     * whatever the base handling decides, not a fixed true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_info) {
            MediaInfoSheet.newInstance(supportFragmentManager, getMedia())
        }
        return super.onOptionsItemSelected(item)
    }

    override fun hideControls() {
        super.hideControls()
        findViewById<Toolbar>(ViewIds.toolbar).visibility = View.GONE
        ResourceUtils.hideSystemBars(this)
    }

    override fun showControls() {
        super.showControls()
        findViewById<Toolbar>(ViewIds.toolbar).visibility = View.VISIBLE
        ResourceUtils.showSystemBars(this)
    }

    /**
     * The toolbar's current visibility is the only state consulted: VISIBLE leads to hideControls,
     * anything else leads to showControls.
     */
    override fun toggleControls() {
        super.toggleControls()
        // Any pending message with what = 10 on the UI handler is dropped first, so it is not
        // delivered after this manual toggle.
        getUiHandler().removeMessages(10)
        if (findViewById<Toolbar>(ViewIds.toolbar).visibility == View.VISIBLE) {
            hideControls()
        } else {
            showControls()
        }
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById(ViewIds.toolbar))
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener(::onToolbarNavigationClick)
        // Top padding equal to the status bar height keeps the toolbar content below the status
        // bar area.
        findViewById<Toolbar>(ViewIds.toolbar).updatePadding(top = ScreenUtils.getStatusBarHeight(this))
        findViewById<Toolbar>(ViewIds.toolbar).setTitleTextColor(getColorCompat(R.color.textColorWhite))
        // A null title leaves the toolbar without title text, so the white title color set above
        // only matters if a title is set later.
        findViewById<Toolbar>(ViewIds.toolbar).title = null
    }

    private fun onToolbarNavigationClick(view: View) {
        onBackPressed()
    }

    private fun loadMedia() {
        // Exactly one of the two image views is made visible per load: the PhotoView for GIFs, the
        // BigImageView otherwise.
        if (getMedia().isGif) {
            findViewById<PhotoView>(ViewIds.photoView).visibility = View.VISIBLE
            findViewById<BigImageView>(ViewIds.imageView).visibility = View.GONE

            // GIFs are shown through Glide in the PhotoView at their original size
            Glide.with(this)
                .load(getMedia().getAESModel(this))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(Int.MIN_VALUE, Int.MIN_VALUE)
                .placeholder(imageLoadOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(findViewById<PhotoView>(ViewIds.photoView))
        } else {
            findViewById<PhotoView>(ViewIds.photoView).visibility = View.GONE
            findViewById<BigImageView>(ViewIds.imageView).visibility = View.VISIBLE

            // An item that still needs downloading is loaded by its cloudId; when isNeedDownload
            // returns false, the local media path is used instead.
            val image = if (getMedia().isNeedDownload(this)) {
                ImageSource.fromCloud(getMedia().cloudId)
            } else {
                ImageSource.fromPath(getMedia().getMediaPath(this))
            }

            findViewById<BigImageView>(ViewIds.imageView).setImage(image)
            // The item's orientation value is handed to the view after the source has been set.
            findViewById<BigImageView>(ViewIds.imageView).setOrientation(getMedia().orientation)
        }
    }

    /**
     * Both views get a listener even though only one is visible, and a tap on either leads to the
     * same toggleControls call.
     */
    private fun bindClickListeners() {
        findViewById<PhotoView>(ViewIds.photoView).setOnClickListener(::onPhotoViewClick)
        findViewById<BigImageView>(ViewIds.imageView).setOnClickListener(::onImageViewClick)
    }

    private fun onPhotoViewClick(view: View) {
        toggleControls()
    }

    private fun onImageViewClick(view: View) {
        toggleControls()
    }
}
