/*
 * Wraps one ExoPlayer for a context. load binds it to a StyledPlayerView and plays a single
 * progressive source built from the media's path, while play and pause toggle playWhenReady. This
 * class registers itself as the player's listener, so playback state changes reach the optional
 * PlayerListener through it.
 */
package app.player

import android.content.Context
import android.net.Uri
import app.core.MainHandler
import app.billing.FileRouter
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.alvato.vault.modules.kernel.SMedia

class PlayerController(private val context: Context): MainHandler(), Player.Listener {
    companion object {
        private fun createPlayer(controller: PlayerController): ExoPlayer {
            val player = ExoPlayer.Builder(controller.context)
                .build()
            return player
        }
    }

    private val player: ExoPlayer by lazy { createPlayer(this) }
    private var listener: PlayerListener? = null

    /**
     * Touching the lazy player here builds it during construction, so it exists before any load.
     */
    init {
        player.addListener(this)
    }

    fun setListener(listener: PlayerListener?) {
        this.listener = listener
    }

    fun load(view: StyledPlayerView, media: SMedia) {
        // Media equal to SMedia.empty() is ignored and the view stays unbound.
        if (media == SMedia.empty()) return

        view.player = player

        val mediaSourceFactory = FileRouter.createDataSourceFactory()
        val uri = Uri.parse(media.getMediaPath(context))
        // The SMedia is stored as the item tag, which PlaylistQueue reads back to match entries by
        // uid.
        val mediaItem = MediaItem.Builder()
            .setUri(uri)
            .setTag(media)
            .build()
        val mediaSource = ProgressiveMediaSource.Factory(mediaSourceFactory).createMediaSource(mediaItem)
        // Failures from setting or preparing the source are printed and swallowed, so these calls
        // never make load throw.
        try {
            player.setMediaSource(mediaSource)
            player.prepare()
            player.playWhenReady = true
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun play() {
        player.playWhenReady = true
    }

    fun pause() {
        if (this.isPlaying) {
            player.playWhenReady = false
        }
    }

    fun release(fully: Boolean = true) {
        player.release()
    }

    val isPlaying: Boolean
        get() = player.isPlaying

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        listener?.onPlaybackStateChanged(playbackState)
    }
}
