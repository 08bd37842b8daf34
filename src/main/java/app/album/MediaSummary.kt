/*
 * Holds an item count and a byte total for one media type and turns them into display text. Types
 * 0 to 3 map to string resources, and any other value gives an empty name.
 */
package app.album

import android.content.Context
import android.text.format.Formatter
import com.alvato.vault.R

class MediaSummary {
    var type = 0
    var count = 0
    var size = 0L

    fun formatSize(context: Context): String {
        return Formatter.formatFileSize(context, size)
    }

    fun formatSummary(context: Context): String {
        return "$count" + " · " + formatSize(context)
    }

    fun getTypeName(context: Context): String {
        return when (type) {
            0 -> context.getString(R.string.media_type_0)
            1 -> context.getString(R.string.media_type_1)
            2 -> context.getString(R.string.media_type_2)
            3 -> context.getString(R.string.media_type_3)
            else -> ""
        }
    }
}
