/*
 * Full-screen pager for videos built on MediaPagerActivity. It adds a toolbar with cloud and
 * overflow menus and a timed auto-advance mode. start hands the media list over through GlobalApp
 * and puts the album id and position in the intent; onCreate reads them back and then fills and
 * positions the pager. The toolbar and system bars are hidden together by onLoadFinished and shown
 * together by onPageChanged. onActionHidden starts a self-repeating message 11 that advances the
 * pager every 3 seconds, and onActionShown cancels it.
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
import app.gallery.MediaPagerAdapter
import app.gallery.MediaPagerAdapter2
import app.resources.ColorRes
import app.resources.DimenIds
import app.resources.DrawableIds
import app.resources.DrawableRes2
import app.resources.ResourceIds
import app.resources.StringIds
import app.ui.adapter.VideoInfoSheet
import app.ui.binding.MainPagerBinding
import app.util.getColorCompat
import app.util.showToastResId
import app.util.ResourceUtils
import app.util.replaceDelayedMessage
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.ui.cloud.controller.CloudSyncActivity
import com.alvato.vault.ui.main.controller.MediaPagerActivity as BaseVaultActivity

class VideoPlayerActivity : BaseVaultActivity() {
    companion object{
        fun start(context: Context, albumId: String, position: Int, medias: List<*>) {
            // The media list goes through GlobalApp.instance.putValue rather than the intent. Only
            // the album id and position travel as extras.
            GlobalApp.instance.putValue("EXTRA_MEDIAS", medias)
            Intent(context, VideoPlayerActivity::class.java).apply {
                putExtra("EXTRA_ALBUM_ID", albumId)
                putExtra("EXTRA_POSITION", position)
                context.startActivity(this)
            }
        }
    }

    private lateinit var binding: MainPagerBinding

    override val moveSourceType: Int
        get() = 2

    private fun initCustomViews() {

    }

    private fun dismissMoreMenu() {
        popup.dismiss()
    }

    private fun initPager() {
        // The adapter is filled before the jump, so the pager has items at the position. false
        // makes it jump without animation.
        pagerAdapter.setMedias(medias)
        binding.viewPager.setCurrentItem(position, false)
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "video_player_pv")
    }

    private fun setupViewPager() {
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener(this::onToolbarNavigationClick)
        binding.toolbar.setTitleTextColor(getColorCompat(ColorRes.toolbarTitle))
        // The title is cleared after the colour is set, so the toolbar shows no text.
        binding.toolbar.title = null
    }

    private fun onToolbarNavigationClick(v: View) {
        onBackPressed()
    }

    private fun showMoreMenu() {
        // The popup is anchored to the toolbar and dismissed by each item handler before that
        // handler does its work.
        val contentView = popup.createView(binding.toolbar, DrawableIds.popupMore)
        contentView.findViewById<View>(ResourceIds.itemInfo).setOnClickListener(this::onInfoClick)
        contentView.findViewById<View>(ResourceIds.itemPlay).setOnClickListener(this::onPlayClick)

        // Restore and delete are wired only when the selected media exists locally. Otherwise both
        // rows are hidden.
        if (selectedMedia.isLocalExist(this)) {
            contentView.findViewById<View>(ResourceIds.itemRestore).setOnClickListener(this::onRestoreClick)
            contentView.findViewById<View>(ResourceIds.itemDelete).setOnClickListener(this::onDeleteClick)
        } else {
            contentView.findViewById<View>(ResourceIds.itemRestore).visibility = View.GONE
            contentView.findViewById<View>(ResourceIds.itemDelete).visibility = View.GONE
        }

        contentView.findViewById<View>(ResourceIds.itemShare).setOnClickListener(this::onShareClick)
    }

    private fun onInfoClick(v: View) {
        popup.dismiss()

        VideoInfoSheet.newInstance(supportFragmentManager, selectedMedia)

        AnalyticsHelper.logEvent(this, "video_player_info")
    }

    private fun onPlayClick(v: View) {
        popup.dismiss()

        // Play reuses onActionHidden, so it hides the chrome and starts auto-advance.
        onActionHidden()
    }

    private fun onRestoreClick(v: View) {
        popup.dismiss()

        showAlbumPicker()
    }

    private fun onDeleteClick(v: View) {
        popup.dismiss()

        deleteCurrentMedia()
    }

    private fun onShareClick(v: View) {
        popup.dismiss()

        uploadCurrentMedia()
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

        // isReady records that auto-advance is running. onActionShown checks it to cancel the
        // timer and show the off toast only once.
        isReady = true

        // message 11 moves the pager to the next video after 3 seconds
        handler.replaceDelayedMessage(11, 3000L)
        showToastResId(StringIds.autoPlayOn)
    }

    override fun onActionShown() {
        super.onActionShown()

        if (!isReady) {
            return
        }

        isReady = false

        handler.removeMessages(11)
        showToastResId(StringIds.autoPlayOff)
    }

    override fun onMediaDeleted() {
        super.onMediaDeleted()

        // The chrome state is flipped: a visible toolbar gets hidden, and a hidden one gets shown.
        if (binding.toolbar.visibility == View.VISIBLE) {
            onLoadFinished()
        } else {
            onPageChanged()
        }
    }

    override fun createAdapter(): MediaPagerAdapter2 {
        return MediaPagerAdapter(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Closing the popup on rotation keeps it from staying anchored to the old layout.
        dismissMoreMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MainPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ResourceUtils.setupWindow(this)

        // The extras are read before initPager, which uses medias and position. setupViewPager
        // attaches the adapter before initPager fills it.
        readIntentExtras()
        setupToolbar()
        setupViewPager()
        trackPageView()
        initPager()
        initCustomViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(DimenIds.menuVideoPlayer, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ResourceIds.menuCloud -> {
                CloudSyncActivity.start(this, true)

                AnalyticsHelper.logEvent(this, "video_player_cloud")
            }
            ResourceIds.menuMore -> {
                showMoreMenu()

                AnalyticsHelper.logEvent(this, "video_player_more")
            }
        }
        // Both handled items still fall through to the base result.
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val item = menu.findItem(ResourceIds.menuCloud)
        // The cloud item shows only in the full version. Its icon depends on whether the selected
        // media is backed up.
        if (!AppHelper.isFullVersion) {
            item.isVisible = false
        } else {
            item.isVisible = true

            if (selectedMedia.isBackup) {
                item.setIcon(DrawableRes2.iconBackup)
            } else {
                item.setIcon(DrawableRes2.iconRestore)
            }
        }

        return true
    }

    override fun onMessage(msg: Message) {
        super.onMessage(msg)

        when (msg.what) {
            11 -> {
                // The next position comes from the adapter. The smooth scroll is followed by
                // rescheduling, so advancing repeats every 3 seconds until onActionShown removes
                // message 11.
                val nextPosition = pagerAdapter.getNextPosition(binding.viewPager)
                binding.viewPager.setCurrentItem(nextPosition, true)

                handler.replaceDelayedMessage(11, 3000L)
            }
        }
    }
}
