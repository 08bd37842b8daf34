/*
 * Gathers media items under a grouping key and a timestamp. Equality and hash use the key alone,
 * so sets and maps treat groups with the same key as one group, whatever their items.
 */
package app.album

import com.blankj.utilcode.util.TimeUtils
import com.alvato.vault.modules.kernel.SMedia
import java.text.DateFormat
import java.util.TimeZone

class DateGroup {
    var timestamp: Long = 0
    var key: String = ""

    val items = mutableListOf<SMedia>()

    fun formatDate(): String {
        // Style 0 is DateFormat.FULL; UTC keeps the printed date from shifting with the device
        // time zone.
        val format = DateFormat.getDateInstance(0)
        format.timeZone = TimeZone.getTimeZone("UTC")

        return TimeUtils.millis2String(timestamp, format)
    }

    override fun equals(other: Any?): Boolean {
        return if (other != null && other is DateGroup) {
            other.key == this.key
        } else false
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }


}
