/*
 * Shows a single image file full screen, with the path passed in as an intent extra. onCreate
 * first copies the path into filePath, then sets up the toolbar, then calls showImage. showImage
 * turns the path into a file URI for the zoomable image view and sets its orientation from the
 * EXIF rotation read from the same path. A page-view event is logged last.
 */
package com.alvato.vault.ui.source.controller

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.alvato.support.media.image.BigImageView
import com.alvato.support.media.image.ImageSource
import com.alvato.vault.R
import app.analytics.AnalyticsHelper as Analytics
import app.util.ResourceUtils
import app.util.setPaddingValues as applyPadding
import app.util.getColorCompat as colorOf
import app.skin.PopupStyle
import app.resources.ViewIds
import app.base.BaseActivity2 as BaseJobActivity
import app.media3.BitmapUtils as ExifUtils
import app.media3.AppUtils as ScreenUtils
import java.io.File

class PhotoViewerActivity: BaseJobActivity() {
    /**
     * The "EXTRA_VALUE" key written here must match the key that loadFilePath reads.
     */
    companion object Launcher {
        fun start(context: Context, filepath: String) {
            val intent = Intent(context, PhotoViewerActivity::class.java)
            intent.putExtra("EXTRA_VALUE", filepath)
            context.startActivity(intent)
        }
    }

    /**
     * Holds the path read by loadFilePath; showImage reads it, so showImage must run after
     * loadFilePath.
     */
    private var filePath: String = ""

    override fun getPopupStyle(): PopupStyle {
        return PopupStyle.COMMON_POPUP
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_viewer)
        ResourceUtils.setupWindow(this)
        ResourceUtils.setupWindow(this)

        loadFilePath()
        setupToolbar()
        showImage()

        logPageView()
    }

    private fun logPageView() {
        Analytics.logEvent(this, "photo_viewer_pv")
    }

    private fun loadFilePath() {
        // If the extra is missing, the path becomes empty rather than null, so later code never
        // has to handle null.
        filePath = intent.getStringExtra("EXTRA_VALUE") ?: ""
    }

    private fun showImage() {
        val uri = Uri.fromFile(File(filePath))
        val image = ImageSource.uri(uri)
        findViewById<BigImageView>(ViewIds.imageView).setImage(image)
        // Setting the orientation from the file's EXIF rotation makes photos that were stored
        // rotated display upright.
        findViewById<BigImageView>(ViewIds.imageView).setOrientation(ExifUtils.readExifRotation(filePath))
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(ViewIds.toolbar))
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener(::onNavigationClick)

        findViewById<Toolbar>(ViewIds.toolbar).apply {
            // Pushes the toolbar content down by the status bar height; title is set to null so no
            // label is shown.
            applyPadding(top = ScreenUtils.getStatusBarHeight(this@PhotoViewerActivity))
            setTitleTextColor(this@PhotoViewerActivity.colorOf(R.color.textColorWhite))
            title = null
        }
    }

    private fun onNavigationClick(view: View) {
        // The toolbar's navigation icon behaves the same as the back button.
        onBackPressed()
    }

}
