/*
 * Groups DownloadInfo records by the string that DateUtils.formatMillis gives for each record's
 * fileLen, and keeps the groups in first-seen order.
 */
package app.download

import app.media3.DateUtils

object HistoryGrouper {
    fun groupByHost(historyList: List<DownloadInfo>): List<HistoryGroup> {
        val map = linkedMapOf<String, HistoryGroup>()
        val list = arrayListOf<HistoryGroup>()
        for (info in historyList) {
            val date = DateUtils.formatMillis(info.fileLen)
            var group = map[date]
            if (group == null) {
                group = HistoryGroup()
                group.key = date
                // A group's time is the fileLen of its first record; later records with the same
                // key leave it unchanged.
                group.time = info.fileLen
                map[date] = group
            }
            group.items.add(info)
        }
        list.addAll(map.values)
        return list
    }
}
