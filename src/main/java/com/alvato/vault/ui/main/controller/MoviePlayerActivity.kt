/*
 * Plays a list of media items as one ExoPlayer queue, starting at a chosen position, inside an
 * activity whose toolbar and system bars follow the player controller's visibility. On create, the
 * media list is read from a value held by the application object and the start index from the
 * intent. Each item becomes a progressive source tagged with its list index, and all of them are
 * chained into one concatenating source. The index tag lets position changes update currentIndex,
 * while needPlayOnResume carries the play-or-paused choice across pause, resume and saved state.
 * The player is built lazily on first use and released when the activity is destroyed.
 */
package com.alvato.vault.ui.main.controller

import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.modules.kernel.SMedia
import app.analytics.AnalyticsHelper
import app.base.AlbumEventListener
import app.base.BaseActivity
import app.ui.binding.PlayerBinding2
import app.log.Logger2
import app.resources.MenuIds as MenuRes
import app.billing.FileRouter
import app.resources.ColorRes
import app.util.isOutOfBounds
import app.util.getColorCompat
import app.util.ResourceUtils

class MoviePlayerActivity : BaseActivity(), AlbumEventListener, Player.Listener {
    companion object

    /**
     * Built on first access, which is setupPlayerView during onCreate; onDestroy releases it, so
     * nothing may use it after that.
     */
    private val player: ExoPlayer by lazy { ExoPlayer.Builder(this@MoviePlayerActivity).build() }
    /**
     * Positions in this list match the tags set in preparePlayback, so a tag read back from the
     * player maps directly to an element here.
     */
    private var mediaList: List<SMedia> = ArrayList()
    private lateinit var binding: PlayerBinding2
    /**
     * True only when playback was running at pause time; onResumeAgain consumes it once, and it is
     * kept in saved state under "key_need_Play".
     */
    private var needPlayOnResume: Boolean = false
    /**
     * Starts as the position from the intent, then follows the playing item through
     * onPositionDiscontinuity.
     */
    private var currentIndex: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlayerBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        ResourceUtils.setupWindow(this)

        // Must run before preparePlayback, which builds the queue from mediaList and seeks to
        // currentIndex.
        readIntentExtras()

        setupToolbar()

        // Attaches the player and this listener before preparePlayback, so buffering and ready
        // states reach onPlaybackStateChanged and drive the progress bar.
        setupPlayerView()

        preparePlayback()

        trackPageView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuRes.menu_player, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        item.itemId

        return true
    }

    override fun onResumeAgain() {
        super.onResumeAgain()

        // The flag is cleared before resuming so that a later resume does not restart media the
        // user paused in the meantime, since onPause sets it only while playback is requested.
        if (needPlayOnResume) {
            needPlayOnResume = false
            player.playWhenReady = true
        }
    }

    /**
     * The resume flag is set only if playback was requested, so media the user paused stays
     * paused after resume.
     */
    override fun onPause() {
        super.onPause()
        if (player.playWhenReady) {
            needPlayOnResume = true
            player.playWhenReady = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches this activity as a listener before the player's resources are freed.
        player.removeListener(this)
        player.release()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        Logger2.d("MoviePlayerActivity", "onRestoreInstanceState")
        // Reads back what onSaveInstanceState wrote, falling back to false when the key is absent.
        needPlayOnResume = savedInstanceState.getBoolean("key_need_Play", false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        Logger2.d("MoviePlayerActivity", "onSaveInstanceState")
        outState.putBoolean("key_need_Play", needPlayOnResume)
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this@MoviePlayerActivity, "movie_player_pv")
    }

    private fun readIntentExtras() {
        // The cast is unchecked, so element types are not verified here; a null value becomes an
        // empty list, giving an empty queue.
        val list = GlobalApp.getInstance().getValue("EXTRA_MEDIAS") as List<SMedia>?
        mediaList = list ?: ArrayList()
        // Defaults to 0, the first item, when the extra is absent.
        currentIndex = intent.getIntExtra("EXTRA_POSITION", 0)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        binding.toolbar.setTitleTextColor(getColorCompat(ColorRes.toolbarTitle))
        // The title is cleared so the bar shows only navigation and menu.
        binding.toolbar.title = null
    }

    private fun showToolbar() {
        binding.toolbar.visibility = View.VISIBLE
        ResourceUtils.showSystemBars(this)
    }

    private fun hideToolbar() {
        binding.toolbar.visibility = View.GONE
        ResourceUtils.hideSystemBars(this)
    }

    private fun setupPlayerView() {
        binding.playerView.player = player
        // The toolbar and system bars follow the controller: both are shown when it becomes
        // visible and hidden for any other visibility value.
        binding.playerView.setControllerVisibilityListener(StyledPlayerView.ControllerVisibilityListener {
            if (it == View.VISIBLE) {
                showToolbar()
            } else {
                hideToolbar()
            }
        })
        player.addListener(this)
        binding.playerView.setFullscreenButtonClickListener {
        }
    }

    private fun preparePlayback() {
        val concatenatingMediaSource = ConcatenatingMediaSource()
        val listSize = mediaList.size
        for (i in 0 until listSize) {
            val media = mediaList[i]
            // A new data source factory is made for each item, and each item's location comes from
            // SMedia.getMediaPath.
            val dataSourceFactory = FileRouter.createDataSourceFactory()
            val url = media.getMediaPath(this@MoviePlayerActivity)
            // The tag is the list index; for example, the third item gets tag 2, which
            // onPositionDiscontinuity reads back to set currentIndex.
            val mediaItem = MediaItem.Builder().setUri(Uri.parse(url)).setTag(i).build()
            val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
            concatenatingMediaSource.addMediaSource(mediaSource)
        }
        player.setMediaSource(concatenatingMediaSource)
        player.prepare()
        try {
            // Seeks to the item at currentIndex at 0 ms. If this throws, the error is only printed
            // and playWhenReady is left unset.
            player.seekTo(currentIndex, 0)
            player.playWhenReady = true
        } catch (err: Throwable) {
            err.printStackTrace()
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        Logger2.d("MoviePlayerActivity", "onPlaybackStateChanged state:$playbackState")
        when (playbackState) {
            Player.STATE_ENDED -> {
                Logger2.d("MoviePlayerActivity", "Playback ended!")
            }

            Player.STATE_READY -> {
                Logger2.d("MoviePlayerActivity", "Playback State Ready!")
                // The progress bar shows only while buffering and hides once ready; ended and idle
                // states leave it as it is.
                binding.progressBar.visibility = View.GONE
            }

            Player.STATE_BUFFERING -> {
                Logger2.d("MoviePlayerActivity", "Playback Buffering")
                binding.progressBar.visibility = View.VISIBLE
            }

            Player.STATE_IDLE -> {
                Logger2.d("MoviePlayerActivity", "Playback Idle")
            }
        }
    }

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        super.onPositionDiscontinuity(oldPosition, newPosition, reason)
        // Reads the Int tag set in preparePlayback; a missing or non-Int tag returns early and
        // leaves currentIndex unchanged.
        val index = player.currentMediaItem?.playbackProperties?.tag as? Int
        val idx = index ?: return
        Logger2.d("MoviePlayerActivity", "onPositionDiscontinuity index:$idx")
        // Indices outside mediaList are ignored, so only an index that names a list element is
        // stored.
        if (mediaList.isOutOfBounds(idx)) {
            return
        }
        currentIndex = idx
    }
}
