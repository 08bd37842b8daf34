/*
 * Keeps one ExoPlayer and a list of SMedia that matches its media items index for index, so a
 * player index also picks the matching SMedia. setPlayList loads the sources, then playIndex
 * prepares and starts one track; togglePlayPause, the seeks and removeMediaItem work on that same
 * list afterwards. ExoPlayer's callbacks come back here through Player.Listener and are turned
 * into PlaybackListener events. preparedMedia keeps a track from being announced twice, and a
 * main-thread task sends progress every 500 ms while something plays.
 */
package app.player

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.billing.FileRouter
import app.core.BaseApplication
import app.media3.DateUtils
import app.prefs.AppSettings
import com.alvato.vault.modules.kernel.SMedia
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource

/**
 * The app's one music player: a playlist of vault audio played through ExoPlayer from the
 * encrypted files, with listeners told on the main thread what happens.
 */
class MusicPlayer private constructor(private val context: Context) : Player.Listener {

    companion object {
        private var instance: MusicPlayer? = null

        @JvmStatic
        fun getInstance(): MusicPlayer {
            return instance ?: MusicPlayer(BaseApplication.getInstance()).also { instance = it }
        }
    }

    /**
     * Built on first use, with the repeat mode the user last chose.
     */
    private val player: ExoPlayer by lazy {
        ExoPlayer.Builder(context).build().also {
            // Registers this object, so READY, ENDED, item changes and play/pause reach the
            // overrides below.
            it.addListener(this)
            applyRepeatMode(it, AppSettings.getMusicPlayMode())
        }
    }
    /**
     * Changed only by setPlayList and removeMediaItem, and each of them changes the player's items
     * the same way.
     */
    private val playlist = mutableListOf<SMedia>()
    private val listeners = mutableListOf<PlaybackListener>()
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The track the prepared events were last sent for, so each track is announced once.
     */
    private var preparedMedia: SMedia? = null

    /**
     * Reposts itself every 500 ms only while playing, so after a pause the chain ends by itself
     * after one last update.
     */
    private val progressTask = object : Runnable {
        override fun run() {
            notifyProgress()
            if (player.isPlaying) {
                handler.postDelayed(this, 500)
            }
        }
    }

    fun addListener(listener: PlaybackListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: PlaybackListener) {
        listeners.remove(listener)
    }

    /**
     * Brings one listener up to date: the repeat mode and, while a track is loaded, that track.
     */
    fun attachListener(listener: PlaybackListener) {
        listener.onRepeatModeChanged(AppSettings.getMusicPlayMode())
        val media = currentMedia() ?: return
        listener.onMediaPrepared(media, player.playWhenReady)
        listener.onMediaLoaded(media, player.playWhenReady)
        listener.onMediaPlayingChanged(media, player.playWhenReady)
        if (player.isPlaying) {
            listener.onPlayStarted(media)
        }
        listener.onProgressUpdated(media, durationOf(media), player.currentPosition)
    }

    /**
     * Replaces the playlist; playIndex starts one of its tracks.
     */
    fun setPlayList(list: List<SMedia>): MusicPlayer {
        playlist.clear()
        playlist.addAll(list)
        val factory = ProgressiveMediaSource.Factory(FileRouter.createDataSourceFactory())
        val sources = list.map {
            val item = MediaItem.Builder()
                .setUri(Uri.parse(it.getMediaPath(context)))
                .setTag(it)
                .build()
            factory.createMediaSource(item)
        }
        // Cleared so the next READY announces the current track even when it is the same SMedia
        // object as before.
        preparedMedia = null
        // Replaces the items without preparing or playing; playIndex does that.
        player.setMediaSources(sources)
        return this
    }

    fun playIndex(index: Int) {
        // An index outside the playlist, such as -1 or its size, is ignored.
        if (index !in playlist.indices) return
        player.seekTo(index, 0L)
        player.prepare()
        player.playWhenReady = true
    }

    /**
     * -1 while the playlist is empty.
     */
    fun getCurrentIndex(): Int {
        return if (playlist.isEmpty()) -1 else player.currentMediaItemIndex
    }

    /**
     * A copy, in playlist order.
     */
    fun getPlaylistMedia(): MutableList<SMedia> {
        return playlist.toMutableList()
    }

    /**
     * 0 repeats the playlist, 1 the current track, 2 shuffles.
     */
    fun setRepeatMode(mode: Int) {
        applyRepeatMode(player, mode)
        // A copy is iterated, so a listener that removes itself inside the callback does not break
        // the loop.
        listeners.toList().forEach { it.onRepeatModeChanged(mode) }
    }

    fun removeMediaItem(index: Int) {
        if (index !in playlist.indices) return
        playlist.removeAt(index)
        // Uses the same index on both sides: removing 1 from [a, b, c] leaves [a, c] in the
        // playlist and in the player.
        player.removeMediaItem(index)
    }

    /**
     * Tells the listeners the present state: the current track, or that nothing is left to play.
     */
    fun notifyListenersRefresh() {
        if (playlist.isEmpty()) {
            player.stop()
            notifyStopped()
            return
        }
        // Forces notifyPrepared to resend the current track even if it did not change.
        preparedMedia = null
        notifyPrepared()
    }

    /**
     * Milliseconds as "m:ss", or "h:mm:ss" from one hour on.
     */
    fun formatTime(millis: Long): String {
        // Keeps whole seconds only: 125900 ms becomes 125 s, so the fraction is cut off rather
        // than rounded.
        return DateUtils.formatDuration(millis / 1000)
    }

    fun seekToPosition(position: Long) {
        player.seekTo(position)
        // Sent at once, because progressTask does not run while paused.
        notifyProgress()
    }

    fun togglePlayPause() {
        if (player.isPlaying) {
            player.pause()
            return
        }
        if (playlist.isEmpty()) return
        // An ended player does not restart on play(), so it is first moved to the item's default
        // position.
        if (player.playbackState == Player.STATE_ENDED) {
            player.seekToDefaultPosition()
        }
        // The player is IDLE after stop() in notifyListenersRefresh or before any prepare; play()
        // alone would load nothing.
        if (player.playbackState == Player.STATE_IDLE) {
            player.prepare()
        }
        player.play()
    }

    fun seekToPrevious() {
        player.seekToPrevious()
    }

    fun seekToNext() {
        player.seekToNext()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            // READY also comes back after rebuffering within a track; the check in notifyPrepared
            // keeps that from resending it.
            Player.STATE_READY -> notifyPrepared()
            Player.STATE_ENDED -> notifyStopped()
        }
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        if (player.playbackState == Player.STATE_READY) {
            notifyPrepared()
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        val media = currentMedia() ?: return
        if (isPlaying) {
            listeners.toList().forEach { it.onPlayStarted(media) }
            // Removed before posting, so only one progress chain runs at a time.
            handler.removeCallbacks(progressTask)
            handler.post(progressTask)
        } else {
            handler.removeCallbacks(progressTask)
            listeners.toList().forEach { it.onMediaChanged(media) }
        }
    }

    private fun applyRepeatMode(player: ExoPlayer, mode: Int) {
        // Mode 2 turns shuffle on with REPEAT_MODE_ALL, mode 1 repeats one track unshuffled, and 0
        // or any other value repeats the whole list in order.
        player.shuffleModeEnabled = mode == 2
        player.repeatMode = if (mode == 1) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_ALL
    }

    private fun currentMedia(): SMedia? {
        if (playlist.isEmpty()) return null
        return player.currentMediaItem?.localConfiguration?.tag as? SMedia
    }

    /**
     * The stored duration, or the player's while the track has none recorded.
     */
    private fun durationOf(media: SMedia): Long {
        // The player's duration is the negative TIME_UNSET until it is known, so it is held at 0.
        return if (media.duration > 0) media.duration else player.duration.coerceAtLeast(0L)
    }

    private fun notifyPrepared() {
        val media = currentMedia() ?: return
        // Identity check: the same track object is announced once until preparedMedia is cleared.
        if (media === preparedMedia) return
        preparedMedia = media
        val playWhenReady = player.playWhenReady
        listeners.toList().forEach {
            it.onMediaPrepared(media, playWhenReady)
            it.onMediaLoaded(media, playWhenReady)
            it.onMediaPlayingChanged(media, playWhenReady)
        }
    }

    private fun notifyProgress() {
        val media = currentMedia() ?: return
        val duration = durationOf(media)
        val position = player.currentPosition
        listeners.toList().forEach { it.onProgressUpdated(media, duration, position) }
    }

    private fun notifyStopped() {
        // Cleared so a track played again after stopping is announced again.
        preparedMedia = null
        handler.removeCallbacks(progressTask)
        listeners.toList().forEach {
            it.onPlaybackStopped()
            it.onPlaybackFinished()
        }
    }
}
