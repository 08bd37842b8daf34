/*
 * Plays a single media item in an ExoPlayer shown through a PlayerView, under a toolbar titled
 * with the item's name. onCreate runs initData before the helpers that call getMedia(), and binds
 * the view to the player before preparing it. The player is created lazily and registers this
 * activity as its listener, which shows a progress bar while buffering and hides it when ready.
 * onDestroy removes the listener and releases the player, and the info menu action opens a
 * MediaInfoFragment for the same item.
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
import com.google.android.exoplayer2.ui.PlayerView
import com.alvato.vault.R
import com.alvato.vault.modules.kernel.SMedia
import app.ui.player.MediaInfoFragment
import app.log.Logger2 as AppLogger
import app.billing.FileRouter as MediaSourceHelper
import app.media3.AppUtils as ScreenUtils
import app.util.ResourceUtils
import utils.BundleUtils
import app.util.getColorCompat
import androidx.core.view.updatePadding

class MusicDisplayActivity : BaseMediaActivity(), Player.Listener {

    companion object {
        /**
         * The media is converted to a Bundle by BundleUtils and stored under EXTRA_BUNDLE. No task
         * flag is set here.
         */
        fun start(context: Context, media: SMedia) {
            val intent = Intent(context, MusicDisplayActivity::class.java)
            intent.putExtra("EXTRA_BUNDLE", BundleUtils.toBundle(media))
            context.startActivity(intent)
        }
    }

    /**
     * Created on first access, which is bindPlayerView during onCreate; the preparePlayer,
     * onDestroy and listener paths all reuse this one instance.
     */
    private val player by lazy {
        SimpleExoPlayer.Builder(this)
            .build()
    }

    private fun preparePlayer() {
        player.addListener(this)

        // The media path string is parsed into a Uri and read through the data source factory from
        // MediaSourceHelper. The SMedia is attached as the item's tag.
        val factory = MediaSourceHelper.createDataSourceFactory()
        val sourceUri = Uri.parse(getMedia().getMediaPath(this))
        val mediaItem = MediaItem.Builder()
            .setUri(sourceUri)
            .setTag(getMedia())
            .build()
        val mediaSource = ProgressiveMediaSource.Factory(factory)
            .createMediaSource(mediaItem)

        // Errors from setting the source or preparing are only printed, so the activity stays open
        // with no playback.
        try {
            player.setMediaSource(mediaSource)
            player.prepare()
            // With playWhenReady set, playback starts by itself once buffering reaches
            // STATE_READY.
            player.playWhenReady = true
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    private fun bindPlayerView() {
        findViewById<PlayerView>(R.id.playerView).player = player
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        // Adds the status bar height as top padding, so the toolbar content clears the status bar.
        findViewById<Toolbar>(R.id.toolbar).updatePadding(top = ScreenUtils.getStatusBarHeight(this))
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(getColorCompat(R.color.textColorWhite))
        findViewById<Toolbar>(R.id.toolbar).title = getMedia().name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_display)
        ResourceUtils.setupWindow(this)
        ResourceUtils.setupWindow(this)

        initData()
        setupToolbar()
        bindPlayerView()
        preparePlayer()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflates menu_media_display; returning true lets the menu be shown.
        menuInflater.inflate(R.menu.menu_media_display, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed before release so callbacks stop reaching this activity. After
        // release, the lazy player cannot be used again.
        player.removeListener(this)
        player.release()
    }

    override fun onPlaybackStateChanged(state: Int) {
        super.onPlaybackStateChanged(state)
        AppLogger.debug("MusicDisplayActivity", "onPlaybackStateChanged state:" + state)
        // Only BUFFERING and READY change the UI. IDLE and ENDED are just logged, so a return to
        // idle leaves the progress bar as it was.
        when (state) {
            Player.STATE_IDLE -> {
                AppLogger.debug("MusicDisplayActivity", "Playback Idle")
            }
            // SimpleExoPlayer 无法从当前位置播放。示例包括未缓冲数据的情况，或者已到达流末尾的情况。
            Player.STATE_BUFFERING -> {
                AppLogger.debug("MusicDisplayActivity", "Playback Buffering")
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            }
            // SimpleExoPlayer 已缓冲到可从其当前位置播放的程度。
            Player.STATE_READY -> {
                AppLogger.debug("MusicDisplayActivity", "Playback State Ready!")
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            }
            // SimpleExoPlayer 已经播放到了流的末尾。
            Player.STATE_ENDED -> {
                AppLogger.debug("MusicDisplayActivity", "Playback ended!")
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_info -> {
                // The selection still falls through to super.onOptionsItemSelected, so its result,
                // not a fixed true, is returned even for action_info.
                MediaInfoFragment.newInstance(supportFragmentManager, getMedia())
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
