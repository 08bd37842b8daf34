/*
 * Plays a media file with ExoPlayer under a toolbar that hides and shows together with the player
 * controls. The player is created lazily and lives for the whole fragment, being released only in
 * onDestroy, while the view binding follows the view lifecycle. Controller visibility changes call
 * onViewReady or onDataReady, which show or hide the toolbar and system bars. A delayed message
 * posted three seconds after setup flips that state once, and onViewReleased cancels it. onPause
 * stops playback and sets needPlayOnResume, and onResumeAgain restarts playback only when that
 * flag is set, so the flag carries the playing state across a pause.
 */
package com.alvato.vault.ui.display.controller

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.alvato.vault.common.SMediaWrap
import com.alvato.vault.modules.kernel.SMedia
import app.resources.ColorRes as Colors
import app.ui.binding.PlayerScreenBinding
import app.billing.FileRouter
import app.util.applyInsetMarginsOrPadding
import app.util.getColorCompat
import app.util.ResourceUtils
import app.util.safeContext
import app.util.setFragmentToolbar
import app.log.Logger2
import app.resources.ViewIds as Ids
import app.resources.MenuIds as Menus
import app.ui.adapter.VideoInfoSheet

class VideoDisplayFragment2 : BaseMediaFragment(), MenuProvider, Player.Listener {

    companion object Factory {
        fun newInstance(media: SMedia): VideoDisplayFragment2 {
            val fragment = VideoDisplayFragment2()
            fragment.arguments = Bundle().also {
                it.putParcelable("EXTRA_DATA", SMediaWrap(media))
            }
            return fragment
        }
    }

    private var binding: PlayerScreenBinding? = null

    /**
     * Set only in onPause and cleared in onResumeAgain, so at most one resume restarts playback
     * per pause.
     */
    private var needPlayOnResume = false

    /**
     * The first access is in setupPlayerView, because it runs before setupPlayer.
     */
    private val player by lazy { createPlayer() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = PlayerScreenBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    /**
     * Reads the playing flag back from the saved bundle so a re-created fragment can resume
     * playback.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.also {
            needPlayOnResume = it.getBoolean("key_need_Play", false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.also {
            setupToolbar(it)
            // setupPlayerView attaches the lazily created player to the view before setupPlayer
            // gives it a source and starts it.
            setupPlayerView(it)
            setupPlayer()
        }
    }

    private fun setupToolbar(binding: PlayerScreenBinding) {
        setFragmentToolbar(binding.toolbar)
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        binding.toolbar.setNavigationOnClickListener { finishHostActivity() }
        binding.toolbar.setTitleTextColor(safeContext.getColorCompat(Colors.toolbarTitle))
        binding.toolbar.title = null
    }

    private fun createPlayer() : ExoPlayer {
        return ExoPlayer.Builder(safeContext).build()
    }

    private fun setupPlayer() {
        player.addListener(this)
        // Media is read through FileRouter's data source factory, wrapped in a progressive source
        // for a single media file.
        val dataSourceFactory = FileRouter.createDataSourceFactory()
        val uri = Uri.parse(media.getMediaPath(safeContext))
        val mediaItem = MediaItem.Builder().also {
            it.setUri(uri)
            // The SMedia is attached as the item's tag, so it can be recovered from the MediaItem.
            it.setTag(media)
        }.build()
        val progressMediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        // A failure while setting the source or preparing is printed rather than thrown, so the
        // screen stays open without playback.
        try {
            player.setMediaSource(progressMediaSource)
            player.prepare()
            player.playWhenReady = true
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Only buffering and ready touch the UI: the progress bar is shown while buffering and hidden
     * when ready, while idle and ended are only logged. The player outlives the view, so binding
     * is accessed with ?.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        Logger2.log("VideoDisplayFragment", "onPlaybackStateChanged state:$playbackState")
        when (playbackState) {
            Player.STATE_IDLE -> {
                Logger2.log("VideoDisplayFragment", "Playback Idle")
            }
            Player.STATE_BUFFERING -> {
                Logger2.log("VideoDisplayFragment", "Playback Buffering")
                binding?.progressBar?.visibility = View.VISIBLE
            }
            Player.STATE_READY -> {
                Logger2.log("VideoDisplayFragment", "Playback State Ready!")
                binding?.progressBar?.visibility = View.GONE
            }
            Player.STATE_ENDED -> {
                Logger2.log("VideoDisplayFragment", "Playback ended!")
            }
        }
    }

    private fun setupPlayerView(binding: PlayerScreenBinding) {
        // The controller layout inside the player view is looked up so that insets are applied to
        // it as well as to the overlay container.
        val exoControllerView = binding.playerView.findViewById<LinearLayout>(Ids.controllerLayout)
        binding.root.applyInsetMarginsOrPadding(
            binding.overlayContainer,
            exoControllerView
        )

        binding.playerView.player = player
        binding.playerView.setControllerVisibilityListener(StyledPlayerView.ControllerVisibilityListener { visibility ->
            onControllerVisibilityChanged(visibility)
        })

        binding.playerView.setFullscreenButtonClickListener {
            onFullscreenToggled(it)
        }

        // Toggle the controls once after three seconds
        postDelayed(10, 3000L) {
            autoHideControls()
        }
    }

    /**
     * Visible controls also show the toolbar and system bars, and hidden controls hide them.
     */
    private fun onControllerVisibilityChanged(visibility: Int) {
        if (visibility == View.VISIBLE) {
            onViewReady()
        } else {
            onDataReady()
        }
    }

    private fun onFullscreenToggled(isFullscreen: Boolean) {
        if (isFullscreen) {
            registerBus()
        } else {
            unregisterBus()
        }
    }

    /**
     * Flips the toolbar and bars through onViewReleased: if the toolbar is visible they are
     * hidden, and otherwise they are shown.
     */
    private fun autoHideControls() {
        onViewReleased()
    }

    /**
     * Every item is reported as handled, and only the info item opens a sheet.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == Ids.menuInfo) {
            VideoInfoSheet.newInstance(childFragmentManager, media)
        }
        return true
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menu.clear()
        menuInflater.inflate(Menus.mediaDisplay, menu)
    }

    /**
     * Hides the controller as well, because this also runs from onViewReleased while the controls
     * may still be showing.
     */
    override fun onDataReady() {
        super.onDataReady()

        binding?.toolbar?.visibility = View.GONE
        hostActivity?.also { ResourceUtils.hideSystemBars(it) }
        binding?.playerView?.hideController()
    }

    override fun onResumeAgain() {
        super.onResumeAgain()

        if (needPlayOnResume) {
            needPlayOnResume = false
            player.playWhenReady = true
        }
    }

    override fun onViewReady() {
        super.onViewReady()

        binding?.toolbar?.visibility = View.VISIBLE
        hostActivity?.also { ResourceUtils.showSystemBars(it) }
    }

    override fun onViewReleased() {
        super.onViewReleased()
        // Cancels any pending message with code 10, the code passed to postDelayed in
        // setupPlayerView, so the scheduled toggle does not follow one already done.
        handler.removeMessages(10)

        binding?.let {
            if (it.toolbar.visibility == View.VISIBLE) {
                onDataReady()
            } else {
                onViewReady()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The flag is set only if playback was requested, so a video paused by the user stays
        // paused on return.
        if (player.playWhenReady) {
            needPlayOnResume = true
            player.playWhenReady = false
        }
    }

    /**
     * The player is released here rather than in onDestroyView so that playback state survives
     * view re-creation, and the listener is removed first so no state callbacks reach this
     * fragment during release.
     */
    override fun onDestroy() {
        super.onDestroy()

        player.removeListener(this)
        player.release()
    }
}
