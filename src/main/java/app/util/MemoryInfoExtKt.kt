/*
 * Reports RAM usage from MemoryInfo, with used memory as totalMem minus availMem. For example, 8
 * GB total with 2 GB available gives 75.0 percent, and the text joins both formatted sizes as
 * used/total.
 */
package app.util

import android.app.ActivityManager
import android.content.Context
import android.text.format.Formatter

internal fun ActivityManager.MemoryInfo.getUsedMemoryPercent(): Float {
    return (this.totalMem - this.availMem) * 100.0f / this.totalMem
}

internal fun ActivityManager.MemoryInfo.getMemoryUsageText(context: Context): String {
    return Formatter.formatFileSize(
        context,
        this.totalMem - this.availMem
    ) + '/'.toString() + Formatter.formatFileSize(context, this.totalMem)
}

internal fun ActivityManager.MemoryInfo.getTotalMemory(): Long {
    return this.totalMem
}
