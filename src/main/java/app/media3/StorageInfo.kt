/*
 * Holds byte counts for one volume and formats them; used is total minus available, so total 100
 * and available 25 give 75 used, 75 percent.
 */
package app.media3

import android.content.Context
import android.text.format.Formatter

class StorageInfo {
    var total = 0L
    var available = 0L
    var free  = 0L

    val usedBytes get() = total - available
    val usedPercent get() = usedBytes.toFloat() / total * 100f

    fun getUsedAndTotalText(context: Context): String = "${getUsedText(context)}/${getTotalText(context)}"

    fun getTotalText(context: Context): String = Formatter.formatFileSize(context, total)

    fun getUsedText(context: Context): String = Formatter.formatFileSize(context, usedBytes)
}
