/*
 * Holds byte counts and labels for one transfer, shared through a single instance from
 * getInstance, and formats them for display.
 */
package app.drive

import android.content.Context
import android.text.format.Formatter

class TransferProgress {

    var label = ""
    var tag = ""
    var total = 0L
    var done = 0L

    private var chunkSize = 400

    val remaining get() = total - done

    /**
     * When total is 0 this is float division, so it gives NaN or Infinity instead of throwing.
     */
    val fraction get() = done.toFloat() / total

    companion object {
        private val instance = TransferProgress()

        @JvmStatic
        fun getInstance(): TransferProgress {
            return instance
        }
    }

    fun formatProgress(context: Context): String {
        // Joins the two sizes with a slash, for example "1.5 MB/3.0 MB", in locale-dependent
        // units.
        return "${Formatter.formatFileSize(context, done)}/${Formatter.formatFileSize(context, total)}"
    }
}
