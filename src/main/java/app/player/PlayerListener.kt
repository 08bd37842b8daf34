package app.player

/**
 * Hears a PlayerController's playback state (Player.STATE_IDLE, STATE_BUFFERING, STATE_READY,
 * STATE_ENDED). The default does nothing.
 */
interface PlayerListener {
    fun onPlaybackStateChanged(state: Int) {}
}
