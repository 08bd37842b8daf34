/*
 * Groups download items that share a date key and builds their label: a today or yesterday
 * caption, then the date in the default locale's medium style. Equality and hashing use only
 * dateKey, so groups with the same key are interchangeable in sets and maps.
 */
package app.download

import android.content.Context
import app.media3.DateUtils
import app.resources.StringIds
import com.blankj.utilcode.util.TimeUtils
import java.text.DateFormat

class DownloadGroup {
    var timestamp = 0L
    var dateKey: String = ""
    val downloads: MutableList<DownloadItem> = ArrayList()

    fun getDateLabel(context: Context): String {
        // Today's date gets the today caption and yesterday's the recent-day caption. Any other
        // date gets no caption.
        val caption = if (TimeUtils.isToday(timestamp)) {
            context.getString(StringIds.today) + " - "
        } else if (DateUtils.isYesterday(timestamp)) {
            context.getString(StringIds.recentDay) + " - "
        } else {
            ""
        }
        // The timestamp is the one groupByDate copies from the group's first item.
        val dateString = TimeUtils.millis2String(timestamp, DateFormat.getDateInstance(DateFormat.MEDIUM))
        return caption + dateString
    }

    override fun equals(other: Any?): Boolean {
        if (other is DownloadGroup) {
            return other.dateKey == dateKey
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return dateKey.hashCode()
    }
}
