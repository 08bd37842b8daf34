/*
 * Walks a list of SMedia and removes each one's matching entry from a ConcatenatingMediaSource in
 * turn, calling onFinished once the list is exhausted.
 */
package app.player

import app.core.MainHandler
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.alvato.vault.modules.kernel.SMedia

class PlaylistQueue(private val source: ConcatenatingMediaSource, private val list: List<SMedia>): MainHandler() {
    /**
     * Starts at -1 so the first playNext works on position 0; with three items, the fourth call
     * sees 3 and runs onFinished.
     */
    private var index = -1
    private var onFinished: (() -> Unit)? = null
    fun setOnFinished(block: () -> Unit) {
        onFinished = block
    }

    private fun findIndexByUid(uid: String): Int {
        for (i in 0..<source.size) {
            val item = source.getMediaSource(i)
            val media = item.mediaItem.localConfiguration?.tag as? SMedia ?: continue
            if (media.uid == uid) return i
        }
        return -1
    }

    fun playNext() {
        index++
        if (index >= list.size) {
            onFinished?.invoke()
            return
        }
        val item = list[index]
        // Source positions shift after each removal, so the entry is found by uid instead of
        // reusing the list position.
        val index = findIndexByUid(item.uid)

        // The next step runs on the main handler only after the removal completes, so items are removed
        // one at a time.
        source.removeMediaSource(index, this.handler) {
            playNext()
        }
    }




}
