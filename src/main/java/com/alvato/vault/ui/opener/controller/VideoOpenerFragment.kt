/*
 * Plays one local video file in a fragment through an ExoPlayer that is built lazily and kept for
 * the fragment's whole life, while the view binding exists only between onCreateView and
 * onDestroyView. onViewCreated sets up the toolbar, attaches the player to the player view, then
 * loads the file and starts playback. onPause stops playback and records in resumePlayback whether
 * it was playing. That flag is saved with the instance state and acted on in onResumeAgain.
 * Controller visibility moves the toolbar and system bars with it.
 */
package com.alvato.vault.ui.opener.controller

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
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView

import app.ui.binding.VideoPlayerBinding
import app.util.applyInsetMargins
import app.util.getColorCompat
import app.util.ResourceUtils
import app.util.safeContext
import app.util.setFragmentToolbar
import app.log.Logger2
import app.resources.ResourceIds
import app.resources.ColorRes

import java.io.File

class VideoOpenerFragment : OpenerBaseFragment(), MenuProvider, Player.Listener {
    private var binding: VideoPlayerBinding? = null
    /**
     * Built on first access, which in onViewCreated is setupPlayerView attaching it to the view;
     * the instance then survives view recreation until onDestroy releases it.
     */
    private val player by lazy { createPlayer() }

    /**
     * Set only by onPause when playback was requested, cleared by onResumeAgain, and carried
     * across recreation under "key_need_Play".
     */
    private var resumePlayback = false

    companion object {
        fun newInstance(filepath: String, filename: String) = VideoOpenerFragment().also {
            it.arguments = Bundle().apply {
                putString("EXTRA_PATH", filepath)
                putString("EXTRA_NAME", filename)
            }
        }

    }

    private fun createPlayer(): ExoPlayer {
        return ExoPlayer.Builder(safeContext).build()
    }

    private fun preparePlayer() {
        player.addListener(this)
        // The listener is added on every view creation, but the media item is loaded only once; a
        // recreated view finds the item already there and keeps the current playback.
        if (player.mediaItemCount > 0) return

        val uri = Uri.fromFile(File(getFilePath()))
        val mediaItem = MediaItem.Builder().setUri(uri).setTag(getFilePath()).build()

        // A failure while adding or preparing is printed and swallowed, leaving the screen open
        // with nothing playing.
        runCatching {
            player.addMediaItem(mediaItem)
            player.prepare()
            player.playWhenReady = true
        }.onFailure {
            it.printStackTrace()
        }
    }

    protected override fun onResumeAgain() {
        super.onResumeAgain()

        // Example: playing when paused means onPause sets the flag and stops; on return the flag
        // is cleared and playback restarts. A video the user had paused leaves the flag false and
        // is not restarted.
        if (resumePlayback) {
            resumePlayback = false
            player.playWhenReady = true
        }
    }


    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Clearing removes items added by other providers, so the toolbar shows no menu here.
        menu.clear()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VideoPlayerBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()

        // Released here rather than in onDestroyView so the loaded item and position outlive view
        // recreation.
        player.removeListener(this)
        player.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return true
    }

    override fun onPause() {
        super.onPause()

        // Only remember to resume when playback was requested, so a video the user paused
        // stays paused after returning.
        if (player.playWhenReady) {
            resumePlayback = true
            player.playWhenReady = false
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        Logger2.debug("VideoOpenerFragment", "onPlaybackStateChanged state:$playbackState")

        // Only buffering and ready change the UI, by showing and hiding the progress bar; idle and
        // ended are just logged.
        when (playbackState) {
            Player.STATE_IDLE -> {    // 回放停止
                Logger2.debug("VideoOpenerFragment", "Playback Idle")
            }

            Player.STATE_BUFFERING -> {   // 缓存中
                Logger2.debug("VideoOpenerFragment", "Playback Buffering")
                binding?.progressBar?.isVisible = true
            }

            Player.STATE_READY -> {   // 准备就绪
                Logger2.debug("VideoOpenerFragment", "Playback State Ready!")
                binding?.progressBar?.isVisible = false
            }

            Player.STATE_ENDED -> {   // 回放结束
                Logger2.debug("VideoOpenerFragment", "Playback ended!")
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean("key_need_Play", resumePlayback)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        savedInstanceState?.let {
            resumePlayback = it.getBoolean("key_need_Play", false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.also {
            setupToolbar(it)
            setupPlayerView(it)
            preparePlayer()
        }
    }

    private fun setupToolbar(binding: VideoPlayerBinding) {
        setFragmentToolbar(binding.toolbar)
        // The provider is active only while the view lifecycle is at least RESUMED, and it is
        // removed along with the view.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        binding.toolbar.setNavigationOnClickListener {
            closeSelf()
        }

        binding.toolbar.setTitleTextColor(safeContext.getColorCompat(ColorRes.toolbarTitle))
        binding.toolbar.title = getFileName()
    }

    private fun setupPlayerView(binding: VideoPlayerBinding) {
        binding.playerView.apply {
            // Bottom bar of the player controller
            val bottomBar = findViewById<LinearLayout>(ResourceIds.controllerBottomBar)
            binding.root.applyInsetMargins(binding.overlay, bottomBar)

            // Reattaches the same player instance to each new view.
            player = this@VideoOpenerFragment.player

            // Shown controls bring back the toolbar and system bars, and hidden controls remove
            // both, so they stay in step.
            setControllerVisibilityListener(StyledPlayerView.ControllerVisibilityListener {
                if (it == View.VISIBLE) {
                    showControls()
                } else {
                    hideControls()
                }
            })

            setFullscreenButtonClickListener { isFullScreen ->
                if (isFullScreen) {
                    // 已是全屏
                    registerWithActivity()
                } else {
                    // 退出全屏
                    unregisterFromActivity()
                }
            }
        }

        // Toggle the controls once after a delay
        postDelayed(10, 3000L) {
            // Runs once after 3000 ms under message id 10, flipping the toolbar's starting
            // visibility.
            toggleControls()
        }
    }

    private fun hideControls() {
        binding?.toolbar?.isVisible = false
        getOpenerActivity()?.also { ResourceUtils.hideSystemBars(it) }
        // The controller is hidden too, so the toolbar and controller stay in step when hiding
        // starts from toggleControls.
        binding?.playerView?.hideController()
    }

    private fun showControls() {
        binding?.toolbar?.isVisible = true
        getOpenerActivity()?.also { ResourceUtils.showSystemBars(it) }
    }

    private fun toggleControls() {
        // Drops any still-pending message 10, so a toggle that was already queued cannot flip the
        // controls back.
        handler.removeMessages(10)

        // The delayed call can arrive after onDestroyView has nulled the binding.
        if (binding == null) {
            return
        }

        if (binding!!.toolbar.isVisible) {
            hideControls()
        } else {
            showControls()
        }
    }
}
