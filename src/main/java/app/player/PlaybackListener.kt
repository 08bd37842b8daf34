package app.player

import com.alvato.vault.modules.kernel.SMedia

/**
 * Hears the shared MusicPlayer on the main thread. Every event defaults to doing nothing.
 */
interface PlaybackListener {
    /**
     * A track is ready; playWhenReady tells whether it starts by itself.
     */
    fun onMediaPrepared(media: SMedia, playWhenReady: Boolean) {}

    /**
     * Sent with onMediaPrepared, for screens that show the loaded track.
     */
    fun onMediaLoaded(media: SMedia, playWhenReady: Boolean) {}

    /**
     * Sent with onMediaPrepared, for lists that mark the current track.
     */
    fun onMediaPlayingChanged(media: SMedia, playWhenReady: Boolean) {}

    /**
     * The current track started playing.
     */
    fun onPlayStarted(media: SMedia) {}

    /**
     * The current track is no longer playing (paused, or another one is coming).
     */
    fun onMediaChanged(media: SMedia) {}

    /**
     * Sent about twice a second while a track plays; times are in milliseconds.
     */
    fun onProgressUpdated(media: SMedia, duration: Long, current: Long) {}

    fun onRepeatModeChanged(mode: Int) {}

    /**
     * Nothing is left to play: the playlist ended or was emptied.
     */
    fun onPlaybackStopped() {}

    /**
     * Sent with onPlaybackStopped, for screens that close when playback ends.
     */
    fun onPlaybackFinished() {}
}
