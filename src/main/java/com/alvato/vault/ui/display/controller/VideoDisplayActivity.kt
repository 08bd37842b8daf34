/*
 * Plays one video item full screen with ExoPlayer and keeps the toolbar and system bars in step
 * with the player's on-screen controller. onCreate binds the lazily built player to the
 * StyledPlayerView and prepares a progressive source from the item's media path with playWhenReady
 * set, so playback starts once buffered. resumePlayback links the lifecycle methods: onPause sets
 * it when it stops a playing video, the instance-state methods carry it across recreation, and
 * onEnterForeground consumes it to restart. Playback state changes show or hide the progress bar,
 * and onDestroy detaches and releases the player.
 */
package com.alvato.vault.ui.display.controller

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import base.BaseMediaActivity
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.alvato.vault.R
import com.alvato.vault.modules.kernel.SMedia
import app.util.ResourceUtils
import utils.BundleUtils
import app.util.getColorCompat
import androidx.core.view.updatePadding
import app.log.Logger2 as AppLogger
import app.resources.ViewIds
import app.billing.FileRouter as DataSourceProvider
import app.ui.adapter.VideoInfoSheet
import app.media3.AppUtils as ScreenUtils

class VideoDisplayActivity : BaseMediaActivity(), Player.Listener {

    companion object {
        /**
         * The item travels as a Bundle under the "EXTRA_BUNDLE" extra, the same key used by the
         * photo screen.
         */
        fun start(context: Context, media: SMedia) {
            val intent = Intent(context, VideoDisplayActivity::class.java)
            intent.putExtra("EXTRA_BUNDLE", BundleUtils.toBundle(media))
            context.startActivity(intent)
        }
    }

    // set when onPause stopped a running playback, so it can be resumed later
    private var resumePlayback = false
    /**
     * The player is built on first access, which happens in initPlayerView during onCreate; every
     * later use shares this single instance.
     */
    private val playerLazy = lazy { SimpleExoPlayer.Builder(this).build() }
    private val player by playerLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_display)
        ResourceUtils.setupWindow(this)
        ResourceUtils.setupWindow(this)
        initData()
        initToolbar()
        initPlayerView()
        preparePlayback()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_media_display, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed before release, so this activity receives no further state
        // callbacks from the released player.
        player.removeListener(this)
        player.release()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_info) {
            VideoInfoSheet.newInstance(supportFragmentManager, getMedia())
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // The flag is set only if playback was requested, so a video paused by the user stays
        // paused on return.
        if (player.playWhenReady) {
            resumePlayback = true
            player.playWhenReady = false
        }
    }

    /**
     * Only BUFFERING and READY change the UI: the progress bar is shown while buffering and hidden
     * when ready. IDLE and ENDED are only logged, so the bar keeps whatever visibility it last
     * had.
     */
    override fun onPlaybackStateChanged(state: Int) {
        super.onPlaybackStateChanged(state)

        AppLogger.debug("VideoDisplayActivity", "onPlaybackStateChanged state:${state}")

        when (state) {
            Player.STATE_IDLE -> {
                AppLogger.debug("VideoDisplayActivity", "Playback Idle")
            }

            Player.STATE_BUFFERING -> {
                AppLogger.debug("VideoDisplayActivity", "Playback Buffering")

                findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
            }

            Player.STATE_READY -> {
                AppLogger.debug("VideoDisplayActivity", "Playback State Ready!")

                findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
            }

            Player.STATE_ENDED -> {
                AppLogger.debug("VideoDisplayActivity", "Playback ended!")
            }
        }
    }

    /**
     * Android calls this after onStart, so the restored flag replaces the in-memory value; with no
     * saved entry it falls back to false.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        AppLogger.debug("VideoDisplayActivity", "onRestoreInstanceState")
        resumePlayback = savedInstanceState.getBoolean("key_need_Play", false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        AppLogger.debug("VideoDisplayActivity", "onSaveInstanceState")
        // Saved under the same key read in onRestoreInstanceState, so a pending resume survives
        // activity recreation.
        outState.putBoolean("key_need_Play", resumePlayback)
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
     * The flag is cleared before playback restarts, so each pause leads to at most one automatic
     * resume.
     */
    override fun onEnterForeground() {
        super.onEnterForeground()
        if (resumePlayback) {
            resumePlayback = false
            player.playWhenReady = true
        }
    }

    private fun initPlayerView() {
        findViewById<StyledPlayerView>(ViewIds.playerView).player = player
        // The controller's visibility is mirrored onto the toolbar and system bars through
        // showControls and hideControls.
        findViewById<StyledPlayerView>(ViewIds.playerView).setControllerVisibilityListener(StyledPlayerView.ControllerVisibilityListener(::onControllerVisibilityChanged))
        // The controller's full-screen button switches the window between full-screen and normal
        // modes through ResourceUtils.
        findViewById<StyledPlayerView>(ViewIds.playerView).setControllerOnFullScreenModeChangedListener(::onFullScreenModeChanged)
    }

    /**
     * Any value other than View.VISIBLE, such as GONE or INVISIBLE, hides the toolbar and system
     * bars.
     */
    private fun onControllerVisibilityChanged(visibility: Int) {
        if (visibility == View.VISIBLE) {
            showControls()
        } else {
            hideControls()
        }
    }

    private fun onFullScreenModeChanged(isFullScreen: Boolean) {
        if (isFullScreen) {
            ResourceUtils.enterFullscreen(this)
        } else {
            ResourceUtils.exitFullscreen(this)
        }
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById(ViewIds.toolbar))
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener(::onToolbarNavigationClick)
        // The status bar height is added as top padding so the toolbar's content does not sit
        // under the status bar.
        findViewById<Toolbar>(ViewIds.toolbar).updatePadding(top = ScreenUtils.getStatusBarHeight(this))
        findViewById<Toolbar>(ViewIds.toolbar).setTitleTextColor(getColorCompat(R.color.textColorWhite))
        findViewById<Toolbar>(ViewIds.toolbar).title = null
    }

    private fun onToolbarNavigationClick(view: View) {
        onBackPressed()
    }

    private fun preparePlayback() {
        // The listener is attached before prepare(), so the first BUFFERING and READY transitions
        // reach onPlaybackStateChanged.
        player.addListener(this)

        val dataSourceFactory: DataSource.Factory = DataSourceProvider.createDataSourceFactory()
        // The media path is parsed as a URI and read through the factory supplied by
        // DataSourceProvider; the media item itself is attached as the MediaItem tag.
        val sourceUri = Uri.parse(getMedia().getMediaPath(this))
        val mediaItem = MediaItem.Builder()
            .setUri(sourceUri)
            .setTag(getMedia())
            .build()
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)

        // If setting the source or preparing throws, the trace is printed and playWhenReady is
        // never set, so the screen stays without playback.
        try {
            player.setMediaSource(mediaSource)
            player.prepare()
            player.playWhenReady = true
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

}
