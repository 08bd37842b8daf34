/*
 * Shows one video item inside the pager. First a cover image and an operate button appear; tapping
 * operate either starts cloud sync for media not yet stored locally or builds a PlayerController
 * on playerView. Download callbacks, received through the base class registration, drive
 * progressView and start playback when the download finishes. onPause pauses the player if this
 * page is the shown one and releases it otherwise, onResume resumes it, and onDestroy releases it.
 * PlayerListener state changes toggle the buffering spinner progressBar.
 */
package app.ui.photo

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.alvato.vault.common.SMediaWrap
import com.alvato.vault.modules.kernel.SMedia
import app.log.Logger2
import app.player.PlayerController
import app.player.PlayerListener
import app.resources.ResourceIds
import app.ui.binding.VideoPlayerBinding2
import app.util.ResourceUtils
import app.util.applyInsetMarginsOrPadding
import app.util.getSafeContextForFragment
import app.util.getSafeContextOrApp
import app.util.isFragmentGone
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class VideoPlayerFragment : BasePreviewFragment(), PlayerListener {

    private var _binding: VideoPlayerBinding2? = null
    /**
     * Throws if read while no view exists. Code that may run without a view uses _binding instead.
     */
    private val binding: VideoPlayerBinding2 get() = _binding!!

    /**
     * This is null until startPlayer runs, and null again after releasePlayer.
     */
    private var _player: PlayerController? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (_binding == null) return
        setupUI()
        setupViews()
        loadCover()
    }

    private fun setupUI() {
        // Insets are applied to the bottom control bar, which is found inside playerView by its
        // id.
        binding.root.applyInsetMarginsOrPadding(
            bottom = binding.playerView.findViewById<LinearLayout>(ResourceIds.id_video_preview_bottom_control),
        )

        // Fullscreen is toggled on the host activity; nothing happens if there is no host.
        binding.playerView.setFullscreenButtonClickListener { isFullScreen ->
            if (isFullScreen) {
                hostActivity?.let { ResourceUtils.enterFullscreen(it) }
            } else {
                hostActivity?.let { ResourceUtils.exitFullscreen(it) }
            }
        }
        // This keeps the host's panels in step with the player controls: shown controls get the
        // player panel, and hidden controls get the status panel.
        binding.playerView.setControllerVisibilityListener(
            StyledPlayerView.ControllerVisibilityListener { visibility ->
                if (visibility == View.VISIBLE) {
                    showPlayerPanel()
                } else {
                    showStatusPanel()
                }
            }
        )

        binding.operateView.setOnClickListener {
            // Media that is not yet local goes through the cloud sync flow, and playback starts
            // later from onMediaDownloaded.
            if (media.isNeedDownload(getSafeContextForFragment())) {
                requestCloudSync()
            } else {
                startPlayer()
            }
        }
    }


    private fun setupViews() {}

    private fun loadCover() {
        // The request is tied to the app context when the fragment has none, while the model is
        // still built from the fragment's context.
        Glide.with(getSafeContextOrApp())
            .load(media.getAESModel(getSafeContextForFragment()))
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            // load at the original size
            .override(Int.MIN_VALUE, Int.MIN_VALUE)
            .placeholder(loader)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.coverView)
    }

    private fun startPlayer() {
        // The local binding shadows the property, so this returns quietly when the view is gone.
        val binding = _binding ?: return
        binding.coverView.isVisible = false
        binding.operateView.isVisible = false
        binding.progressView.isVisible = false
        binding.playerView.isVisible = true
        _player = PlayerController(getSafeContextForFragment()).apply {
            // The listener is set before load so that this fragment receives state callbacks from
            // the start.
            setListener(this@VideoPlayerFragment)
            load(binding.playerView, media)
        }
    }


    private fun releasePlayer() {
        // Any exception thrown here is swallowed. If release throws, the remaining steps in the
        // block are skipped.
        runCatching {
            _player?.release()
            _player = null
            _binding?.let {
                it.coverView.isVisible = true
                it.operateView.isVisible = true
                it.playerView.isVisible = false
                // progressBar is the buffering spinner, separate from progressView, which shows
                // download progress.
                it.progressBar.isVisible = false
            }
        }
    }

    override fun onFinished(errCode: Int) {
        super.onFinished(errCode)
        // The operate button comes back and download progress is hidden, so the user can try
        // again.
        _binding?.let {
            it.operateView.isVisible = true
            it.progressView.isVisible = false
        }
    }

    override fun onMediaStart(media: SMedia) {
        super.onMediaStart(media)
        if (!isCurrentMedia(media)) return

        Logger2.debug("VideoPlayerFragment", "onDownloadFileStarted")
        _binding?.let {
            it.operateView.isVisible = false
            it.progressView.isVisible = true
        }
        // This draws the current fraction right away instead of waiting for the first progress
        // callback.
        onMediaProgress(media)
    }

    override fun onMediaProgress(media: SMedia) {
        super.onMediaProgress(media)
        if (!isCurrentMedia(media)) return

        Logger2.debug("VideoPlayerFragment", "onDownloadFileProgress")
        // For example, an aptLength of 25 and a fileSize of 100 give 0.25, which is shown as 25.
        val progress = media.aptLength.toFloat() / media.fileSize.toFloat()
        _binding?.let {
            it.operateView.isVisible = false
            it.progressView.isVisible = true
            it.progressView.progress = progress * 100f
        }
    }
    override fun onMediaDownloaded(media: SMedia) {
        super.onMediaDownloaded(media)

        if (!isCurrentMedia(media)) return
        // Playback starts automatically once this page's own download has finished.
        startPlayer()

    }

    override fun onPause() {
        super.onPause()
        // The shown page keeps its player paused. Any other page frees its player and returns to
        // the cover.
        if (isCurrentMediaShown()) {
            pausePlayer()
        } else {
            releasePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        // After a release, _player is null, so nothing plays until operate is tapped again.
        if (isCurrentMediaShown()) {
            resumePlayer()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
    }

    private fun pausePlayer() {
        _player?.pause()
    }

    private fun resumePlayer() {
        _player?.play()
    }


    override fun onPlaybackStateChanged(state: Int) {
        super.onPlaybackStateChanged(state)
        // Callbacks that arrive after the fragment is gone change nothing.
        if (isFragmentGone()) return
        when (state) {
            Player.STATE_IDLE -> {
                Logger2.debug("VideoPlayerFragment", "Playback Idle")
            }

            Player.STATE_BUFFERING -> {
                Logger2.debug("VideoPlayerFragment", "Playback Buffering")
                // The spinner is shown while buffering and hidden once the player is ready.
                _binding?.progressBar?.isVisible = true
            }

            Player.STATE_READY -> {
                Logger2.debug("VideoPlayerFragment", "Playback State Ready!")
                _binding?.progressBar?.isVisible = false
            }

            Player.STATE_ENDED -> {
                Logger2.debug("VideoPlayerFragment", "Playback ended!")
            }
        }
    }
    companion object {
        fun newInstance(media: SMedia): VideoPlayerFragment {
            return VideoPlayerFragment().apply {
                arguments = Bundle().apply {
                    // Same argument key and wrapper that onCreate reads back.
                    putParcelable("EXTRA_DATA", SMediaWrap(media))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments or a wrap, media keeps its empty default.
        arguments?.apply {
            val wrap =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    this.getParcelable("EXTRA_DATA", SMediaWrap::class.java)
                } else {
                    this.getParcelable<SMediaWrap>("EXTRA_DATA")
                }
            wrap?.also {
                media = it.external
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = VideoPlayerBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Nothing is done beyond the default handling.
        super.onConfigurationChanged(newConfig)
    }
}
