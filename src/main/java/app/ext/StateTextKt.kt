/*
 * Picks the text to show for a queue: the raw path when not shuffled, otherwise the playing or
 * not-playing string chosen by isPlaying.
 */
package app.ext

import android.content.Context
import app.media.PlaybackQueue
import app.resources.StringIds

fun PlaybackQueue.getStateText(context: Context): String {
    return if (!this.isShuffled) {
        this.path
    } else {
        val id = if (this.isPlaying) {
            StringIds.playingText
        } else {
            StringIds.notPlayingText
        }
        context.getString(id)
    }
}
