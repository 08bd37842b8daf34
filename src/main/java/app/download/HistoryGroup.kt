/*
 * Holds history entries that share a key, together with a time used for the group's date label.
 */
package app.download

import android.content.Context
import app.media3.DateUtils
import app.resources.StringIds
import com.blankj.utilcode.util.TimeUtils
import java.text.DateFormat

/**
 * 历史分组数据类
 */
class HistoryGroup {
    var key: String = ""
    var time: Long = 0L
    val items: MutableList<DownloadInfo> = mutableListOf()

    /**
     * Equality and hash use only key, so two groups with the same key match in sets and maps
     * whatever their items or time.
     */
    override fun equals(other: Any?): Boolean {
        if (other is HistoryGroup) {
            return other.key == key
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }

    /**
     * Today or yesterday gets its label plus " - " in front of the medium-style date in the
     * default locale; any other day shows only the date.
     */
    fun formatLabel(context: Context): String {
        var text = ""
        if (TimeUtils.isToday(time)) {
            text = "${context.getString(StringIds.todayLabel)} - "
        } else if (DateUtils.isYesterday(time)) {
            text = "${context.getString(StringIds.recentDayLabel)} - "
        }

        val format = DateFormat.getDateInstance(DateFormat.MEDIUM)
        text += TimeUtils.millis2String(time, format)
        return text
    }
}
