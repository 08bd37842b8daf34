/*
 * Plays one media item from its local path in a single ExoPlayer that lives from the first view
 * setup until onDestroy, longer than the view. onViewCreated sets up the toolbar, attaches the
 * player to playerView and then prepares the source, with playWhenReady set so playback starts
 * once ready. onStop and onStart share resumeOnStart to pause while the fragment is stopped and to
 * continue only if playback was on. The fragment is also the player's listener and shows a
 * progress bar while buffering.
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
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.alvato.vault.common.SMediaWrap
import com.alvato.vault.modules.kernel.SMedia
import app.ui.binding.VideoPlayerBinding
import app.billing.FileRouter
import app.log.Logger2 as LogUtils
import app.ui.player.MediaInfoFragment
import app.resources.DimenIds
import app.resources.ResourceIds
import app.resources.ColorRes
import app.util.applyBottomInsetPadding
import app.util.getColorCompat
import app.util.safeContext
import app.util.setFragmentToolbar

/**
 * Plays a single video with ExoPlayer.
 */
class VideoDisplayFragment : BaseMediaFragment(), MenuProvider, Player.Listener {

    companion object {
        /**
         * The media travels in the arguments bundle under "EXTRA_DATA", so it is restored along
         * with the fragment.
         */
        fun newInstance(media: SMedia): VideoDisplayFragment {
            val fragment = VideoDisplayFragment()

            val bundle: Bundle = Bundle().also {
                it.putParcelable("EXTRA_DATA", SMediaWrap(media))
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private var binding: VideoPlayerBinding? = null
    /**
     * First accessed in setupPlayerView during onViewCreated and released only in onDestroy, so
     * the player is not bound to the view's lifetime.
     */
    private val player by lazy { createPlayer() }

    /**
     * Whether playback was running when the fragment stopped, so onStart can continue it.
     */
    private var resumeOnStart = false

    private fun createPlayer(): ExoPlayer {
        return ExoPlayer.Builder(safeContext)
            .build()
    }

    private fun prepareMedia() {
        // Added before prepare so the buffering and ready states that prepare causes reach
        // onPlaybackStateChanged.
        player.addListener(this)

        // The progressive source reads the path through the data source factory from FileRouter;
        // the media object rides along as the MediaItem tag.
        val factory = FileRouter.createDataSourceFactory()
        val path = media.getMediaPath(safeContext)
        val source = ProgressiveMediaSource.Factory(factory).createMediaSource(
            MediaItem.Builder()
                .setUri(Uri.parse(path))
                .setTag(media)
                .build()
        )

        // Any exception from setting the source or preparing is printed and swallowed, leaving the
        // player without playback and the screen unchanged.
        runCatching {
            player.setMediaSource(source)
            player.prepare()
            player.playWhenReady = true
        }.onFailure { it.printStackTrace() }
    }

    private fun setupPlayerView(binding: VideoPlayerBinding) {
        binding.overlay.applyBottomInsetPadding()
        binding.playerView.player = player
    }

    private fun setupToolbar(binding: VideoPlayerBinding) {
        setFragmentToolbar(binding.toolbar)
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)

        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick)

        binding.toolbar.setTitleTextColor(safeContext.getColorCompat(ColorRes.toolbarTitle))
        // Unlike the photo screen, the title shows media.name.
        binding.toolbar.title = media.name
    }

    private fun onNavigationClick(view: View) {
        finishHostActivity()
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menu.clear()
        menuInflater.inflate(DimenIds.menuDisplay, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        this.binding = VideoPlayerBinding.inflate(inflater, container, false)
        return this.binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is detached before release; the player cannot be used once release has run.
        player.removeListener(this)
        player.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onStart() {
        super.onStart()
        if (resumeOnStart) {
            // Cleared before play, so a later onStart without an onStop in between does not resume
            // again.
            resumeOnStart = false
            player.play()
        }
    }

    override fun onStop() {
        super.onStop()
        // Read before pause, because pause sets playWhenReady to false; in the reverse order
        // resumeOnStart would always be false. Example: while playing, true is stored and onStart
        // plays again; if the user had paused, false is stored and playback stays paused.
        resumeOnStart = player.playWhenReady
        player.pause()
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == ResourceIds.actionInfo) {
            MediaInfoFragment.newInstance(childFragmentManager, media)
        }
        // Returns true for every item, so each selection counts as handled.
        return true
    }

    override fun onPlaybackStateChanged(state: Int) {
        super.onPlaybackStateChanged(state)
        LogUtils.d("VideoDisplayFragment", "onPlaybackStateChanged state:$state")
        // Only buffering and ready change the UI: the progress bar shows on buffering and hides on
        // ready. Idle and ended only log, leaving the bar as last set. binding is read with ?.
        // because the player outlives the view and can call back after onDestroyView.
        when (state) {
            Player.STATE_IDLE -> {
                LogUtils.d("VideoDisplayFragment", "Playback Idle")
            }

            Player.STATE_BUFFERING -> {
                LogUtils.d("VideoDisplayFragment", "Playback Buffering")
                binding?.progressBar?.isVisible = true
            }

            Player.STATE_READY -> {
                LogUtils.d("VideoDisplayFragment", "Playback State Ready!")
                binding?.progressBar?.isVisible = false
            }

            Player.STATE_ENDED -> {
                LogUtils.d("VideoDisplayFragment", "Playback ended!")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After the null check, order matters: playerView gets the player before the media is
        // prepared.
        val binding = this.binding ?: return

        setupToolbar(binding)
        setupPlayerView(binding)
        prepareMedia()
    }


}
