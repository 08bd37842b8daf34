/*
 * Full-screen pager for a ghost album's media that opens at a given position and toggles the
 * toolbar and system bars. onCreate reads the extras before setupPager loads the album's media
 * from MediaDao and jumps to the position without animation. A delayed message 10 calls
 * onPageReady after 3000. Each onPageReady call cancels any pending message 10 and flips between
 * the hidden state (onViewerReady) and the shown state (onAlbumLoaded). The more menu offers info,
 * move-out and delete.
 */
package com.alvato.vault.ui.ghost.controller

import album.MediaDao
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.analytics.AnalyticsHelper
import app.gallery.adapters.MediaPagerAdapter
import app.gallery.adapters.MediaPagerAdapter2
import app.resources.DimenIds
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.ui.binding.ViewPagerToolbarBinding
import app.ui.dialogs.MediaInfoDialog
import app.util.getColorCompat
import app.util.ResourceUtils
import app.resources.ColorRes

class GhostPlayerActivity : GhostMediaViewerActivity() {

    companion object Launcher {
        fun start(context: Context, albumId: String, position: Int) {
            val intent = Intent(context, GhostPlayerActivity::class.java)
            intent.putExtra("EXTRA_ALBUM_ID", albumId)
            intent.putExtra("EXTRA_POSITION", position)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ViewPagerToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ViewPagerToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ResourceUtils.setupWindow(this)

        readIntentExtras()
        setupToolbar()
        setupViewPager()
        trackPageView()
        setupPager()
    }

    private fun readIntentExtras() {
        // A missing position defaults to 0, the first item.
        albumId = intent.getStringExtra("EXTRA_ALBUM_ID") ?: ""
        position = intent.getIntExtra("EXTRA_POSITION", 0)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.toolbar.setTitleTextColor(getColorCompat(ColorRes.toolbarTitle))
        // Clearing the title leaves only navigation and menu on the toolbar.
        binding.toolbar.title = null
    }

    private fun setupViewPager() {
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.registerOnPageChangeCallback(pageCallback)
        // Message 10 toggles the toolbar after a delay
        postDelayed(10, 3000L) { onPageReady() }
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "photo_player_pv")
    }

    private fun setupPager() {
        // The adapter is attached in setupViewPager before the list is set here, so the pager gets
        // its items only at this point.
        pagerAdapter.medias = MediaDao.listByAlbum(albumId).toMutableList()
        binding.viewPager.setCurrentItem(position, false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(DimenIds.playerMenu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ResourceIds.actionMore -> {
                // Cancelling the pending toggle keeps the toolbar from hiding while the menu is
                // open.
                handler.removeMessages(10)
                showMoreMenu()
            }
        }
        // The super result is returned for every item, including actionMore.
        return super.onOptionsItemSelected(item)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The popup is anchored to the toolbar, so it is dismissed when the configuration changes.
        dismissMoreMenu()
    }

    private fun dismissMoreMenu() {
        menuHelper.dismiss()
    }

    override fun createPagerAdapter(): MediaPagerAdapter {
        return MediaPagerAdapter2(this)
    }

    override fun onPageReady() {
        super.onPageReady()
        handler.removeMessages(10)
        // A visible toolbar is hidden and a hidden one shown, e.g. after the 3000 delay hides it,
        // the next call brings it back.
        if (binding.toolbar.visibility == View.VISIBLE) {
            onViewerReady()
            return
        }
        onAlbumLoaded()
    }

    override fun onViewerReady() {
        super.onViewerReady()
        binding.toolbar.visibility = View.GONE
        ResourceUtils.hideSystemBars(this)
    }

    override fun onAlbumLoaded() {
        super.onAlbumLoaded()
        binding.toolbar.visibility = View.VISIBLE
        ResourceUtils.showSystemBars(this)
    }

    private fun showMoreMenu() {
        val dialog = menuHelper.createView(binding.toolbar, DrawableIds.moreMenuPopup)
        // Two entries in the popup layout are hidden; only info, move-out and delete get click
        // handlers.
        dialog.findViewById<View>(ResourceIds.ghostDisabledOption).visibility = View.GONE
        dialog.findViewById<View>(ResourceIds.ghostDisabledAction).visibility = View.GONE

        dialog.findViewById<View>(ResourceIds.optionInfo).setOnClickListener {
            menuHelper.dismiss()
            // Cancelling message 10 keeps the toolbar visible while the info dialog is shown.
            handler.removeMessages(10)
            MediaInfoDialog.newInstance(supportFragmentManager, media)
        }

        dialog.findViewById<View>(ResourceIds.optionMoveOut).setOnClickListener {
            menuHelper.dismiss()
            showMoveOutPicker()
        }

        dialog.findViewById<View>(ResourceIds.optionDelete).setOnClickListener {
            menuHelper.dismiss()
            showTrashDialog()
        }
    }

}
