/*
 * Shows a swipeable full-screen pager of photos with a toolbar, cloud and download actions, a
 * popup of extra actions, rotation and a timed slideshow. start puts the media list in the app
 * object and passes the album id and position in the Intent; onCreate reads them back before it
 * fills the pager and jumps to that position. onLoadFinished hides the toolbar and system bars,
 * onPageChanged shows them, and onMediaDeleted switches between the two. onActionHidden starts the
 * slideshow by posting message 11, handleSlideshowMessage advances one page and posts it again,
 * and onActionShown removes it.
 */
package com.alvato.vault.ui.main.controller

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.analytics.AnalyticsHelper
import app.billing.AppHelper
import app.resources.ColorRes
import app.gallery.MediaPagerAdapter2
import app.gallery.MediaPagerAdapter3 as PhotoPagerAdapter
import com.alvato.vault.R
import app.ui.adapter.MediaInfoSheet
import app.ui.binding.ViewPagerToolbarBinding
import app.util.getColorCompat
import app.util.showToastResId
import app.util.ResourceUtils
import app.util.replaceDelayedMessage
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.ui.cloud.controller.CloudSyncActivity
import com.safedk.android.utils.Logger

class PhotoPlayerActivity : MediaPagerActivity() {
    companion object {
        /**
         * The media list goes through the app object under "EXTRA_MEDIAS", not the Intent; only
         * the album id and start position are Intent extras.
         */
        fun start(context: Context, albumId: String, position: Int, medias: List<*>) {
            GlobalApp.getApp().putValue("EXTRA_MEDIAS", medias)

            val intent = Intent(context, PhotoPlayerActivity::class.java)
            intent.putExtra("EXTRA_ALBUM_ID", albumId)
            intent.putExtra("EXTRA_POSITION", position)
            safeStartActivity(context, intent)
        }

        /**
         * Writes a fixed debug line, then does nothing for a null Intent and starts the activity
         * otherwise.
         */
        fun safeStartActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
    override val moveSourceType: Int
            get() = 1

    private lateinit var binding: ViewPagerToolbarBinding

    /**
     * Returns a new photo adapter typed as MediaPagerAdapter2, so the base class uses it through
     * that type.
     */
    override fun createAdapter(): MediaPagerAdapter2 {
        return PhotoPagerAdapter(this)
    }

    /**
     * Dismisses any popup open through helper, such as the one showMoreMenu builds with the
     * toolbar.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        resetOverlay()
    }

    /**
     * Order matters: binding must exist before the setup calls use it, and readIntentExtras must
     * run before showInitialPage reads medias and position.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ViewPagerToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ResourceUtils.setupWindow(this)
        readIntentExtras()

        setupToolbar()
        setupViewPager()
        logPageView()
        showInitialPage()
    }

    private fun resetOverlay() {
        helper.dismiss()
    }

    /**
     * Passing false jumps straight to the start page without a scroll animation.
     */
    private fun showInitialPage() {
        pagerAdapter.setMedias(medias)
        binding.viewPager.setCurrentItem(position, false)
    }

    private fun logPageView() {
        AnalyticsHelper.logEvent(this, "photo_player_pv")
    }

    /**
     * The adapter is attached here, before showInitialPage hands it the list.
     */
    private fun setupViewPager() {
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)

        // Toggle the controls once after a short delay
        postDelayed(10, 3000L) {
            onMediaDeleted()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.toolbar.setTitleTextColor(getColorCompat(ColorRes.toolbarTitle))
        // Clearing the title leaves only the navigation icon and menu items on the toolbar.
        binding.toolbar.title = null
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_photo_player, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_download -> {
                checkCloudAndUpload()
                AnalyticsHelper.logEvent(this, "photo_player_download")
            }

            R.id.menu_cloud -> {
                CloudSyncActivity.start(this, true)
                AnalyticsHelper.logEvent(this, "photo_player_cloud")
            }

            R.id.menu_more -> {
                // Removes the pending message 10, so the toolbar is not auto-hidden while the
                // popup is open.
                handler.removeMessages(10)
                showMoreMenu()
                AnalyticsHelper.logEvent(this, "photo_player_more")
            }
        }
        // Every branch falls through, so the result always comes from the base class.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Without the full version, cloud and download are both hidden. With it, exactly one shows:
     * for a photo that needs download, download is visible and cloud hidden; otherwise cloud is
     * visible, with the backup or cloud icon chosen by isBackup.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val cloudItem = menu.findItem(R.id.menu_cloud)
        val downloadItem = menu.findItem(R.id.menu_download)
        if (!AppHelper.isFullVersion) {
            cloudItem.isVisible = false
            downloadItem.isVisible = false
        } else {
            if (selectedMedia.isBackup) {
                cloudItem.setIcon(R.drawable.ic_backup)
            } else {
                cloudItem.setIcon(R.drawable.ic_cloud)
            }

            if (selectedMedia.isNeedDownload(this)) {
                downloadItem.isVisible = true
                cloudItem.isVisible = false
            } else {
                downloadItem.isVisible = false
                cloudItem.isVisible = true
            }
        }

        return true
    }

    /**
     * Each popup action dismisses the popup first. Rotate left and right call the two overrides
     * below, which turn the current page by -90 and 90 degrees. GIFs get no rotate items. Change
     * album and delete only get handlers when the photo exists locally; otherwise they are hidden.
     */
    private fun showMoreMenu() {
        val view = helper.createView(binding.toolbar, R.layout.popup_photo_more)
        view.findViewById<View>(R.id.menu_item_info).setOnClickListener {
            helper.dismiss()
            handler.removeMessages(10)
            MediaInfoSheet.newInstance(supportFragmentManager, selectedMedia)
            AnalyticsHelper.logEvent(this, "photo_player_info")
        }
        view.findViewById<View>(R.id.menu_item_hidden).setOnClickListener {
            helper.dismiss()
            onActionHidden()
        }
        view.findViewById<View>(R.id.menu_item_rotate_left).setOnClickListener {
            helper.dismiss()
            validateCurrentMedia()
        }
        view.findViewById<View>(R.id.menu_item_rotate_right).setOnClickListener {
            helper.dismiss()
            validateSelection()
        }
        if (selectedMedia.isGif) {
            view.findViewById<View>(R.id.menu_item_rotate_left).visibility = View.GONE
            view.findViewById<View>(R.id.menu_item_rotate_right).visibility = View.GONE
        }
        if (selectedMedia.isLocalExist(this)) {
            view.findViewById<View>(R.id.menu_item_change_album).setOnClickListener {
                helper.dismiss()
                showAlbumPicker()
            }
            view.findViewById<View>(R.id.menu_item_delete).setOnClickListener {
                helper.dismiss()
                deleteCurrentMedia()
            }
        } else {
            view.findViewById<View>(R.id.menu_item_change_album).visibility = View.GONE
            view.findViewById<View>(R.id.menu_item_delete).visibility = View.GONE
        }
        view.findViewById<View>(R.id.menu_item_cast).setOnClickListener {
            helper.dismiss()
            showSelectionDialog()
        }
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        binding.toolbar.visibility = View.GONE
        ResourceUtils.hideSystemBars(this)
    }

    override fun onPageChanged() {
        super.onPageChanged()
        binding.toolbar.visibility = View.VISIBLE
        ResourceUtils.showSystemBars(this)
    }

    override fun onActionHidden() {
        super.onActionHidden()
        onLoadFinished()
        isReady = true
        // Starts the slideshow: the controls are hidden, isReady marks it as running, and message
        // 11 is posted after 3000 ms.
        handler.replaceDelayedMessage(11, 3000L)
        showToastResId(R.string.slideshow_start)
    }

    override fun onActionShown() {
        super.onActionShown()
        // If no slideshow is running, only the base handling runs, with no toast and no message
        // removed.
        if (!isReady) return
        isReady = false
        handler.removeMessages(11)
        showToastResId(R.string.slideshow_stop)
    }

    override fun onMediaDeleted() {
        super.onMediaDeleted()
        handler.removeMessages(10)
        // Toggles the controls: a visible toolbar is hidden with the system bars, and a hidden one
        // is shown again.
        if (binding.toolbar.visibility == View.VISIBLE) {
            onLoadFinished()
        } else {
            onPageChanged()
        }
    }

    override fun handleSlideshowMessage(msg: Message) {
        super.handleSlideshowMessage(msg)
        // Other message codes only reach the base handler.
        if (msg.what == 11) {
            // Move to the next page and schedule the following step
            val position = pagerAdapter.getNextPosition(binding.viewPager)
            binding.viewPager.setCurrentItem(position, true)
            // Posting again after every step advances one page each 3000 ms until onActionShown
            // removes message 11.
            handler.replaceDelayedMessage(11, 3000L)
        }
    }

    override fun validateCurrentMedia() {
        super.validateCurrentMedia()
        val fragment = pagerAdapter.getCurrentFragment(binding.viewPager)
        // If no fragment is found for the current page, nothing is rotated.
        fragment?.onRotate(-90)
    }

    override fun validateSelection() {
        super.validateSelection()
        val fragment = pagerAdapter.getCurrentFragment(binding.viewPager)
        fragment?.onRotate(90)
    }
}
