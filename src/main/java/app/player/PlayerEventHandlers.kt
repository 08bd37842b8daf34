/*
 * Declares static hooks, one per player event, each taking a PlayerListener and the event's data;
 * @JvmStatic lets Java call them directly on the class, and every body is empty, so a call does
 * nothing.
 */
package app.player

import com.alvato.vault.modules.kernel.SMedia

abstract class PlayerEventHandlers {
    companion object {
        @JvmStatic
        fun onIdle(listener: PlayerListener) {

        }

        @JvmStatic
        fun onMediaStart(listener: PlayerListener, media: SMedia) {

        }

        @JvmStatic
        fun onRepeatMode(listener: PlayerListener, repeatMode: Int) {

        }

        @JvmStatic
        fun onMediaEnd(listener: PlayerListener, media: SMedia) {

        }

        @JvmStatic
        fun onProgress(listener: PlayerListener, media: SMedia, position: Long, duration: Long) {

        }

        @JvmStatic
        fun onMediaPrepared(listener: PlayerListener, media: SMedia) {

        }

        @JvmStatic
        fun onMediaPlayingChanged(listener: PlayerListener, media: SMedia, isPlaying: Boolean) {

        }

    }
}
