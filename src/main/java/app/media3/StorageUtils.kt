/*
 * Reads disk figures and decides whether a write fits. Each check compares the destination
 * folder's free space with the requested size plus a reserve from getStorageReserve. A check
 * returns false when that comparison fails or no parent folder exists. An exception inside a check
 * counts as enough space.
 */
package app.media3

import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.text.TextUtils
import app.util.ensureParentDirs
import java.io.File
import kotlin.math.min

internal object StorageUtils {
    /**
     * Queries the data partition afresh on each read, so the figures are current, but each access
     * costs a StatFs call.
     */
    val storageInfo get(): StorageInfo {
        val stat = StatFs(Environment.getDataDirectory().getPath())
        return StorageInfo().also {
            it.free = stat.freeBytes
            it.total = stat.totalBytes
            it.available = stat.availableBytes
        }
    }

    fun getStorageReserve(context: Context, path: File): Long {
        val resolver = context.contentResolver
        val percentThreshold: Long = Settings.Global.getInt(resolver, "sys_storage_threshold_percentage", 10).toLong()
        val maxThreshold = Settings.Global.getLong(resolver, "sys_storage_threshold_max_bytes", 500 * 1024 * 1024L)
        // The reserve is the lower of the volume percentage and the byte cap; with the defaults of
        // 10 percent and 500 MiB, a 64 GiB volume reserves 500 MiB, while a 2 GiB volume reserves
        // about 205 MiB.
        return min(percentThreshold * path.totalSpace / 100, maxThreshold)
    }

    fun isAppDataPath(file: String): Boolean {
        return !TextUtils.isEmpty(file) && file.startsWith("/data/data/")
    }

    fun hasEnoughSpace(context: Context, requiredSize: Long, destFile: File): Boolean {
        try {
            // Parent folders are created first so that freeSpace is read from an existing
            // directory.
            destFile.ensureParentDirs()
            val destFolder = destFile.parentFile ?: return false
            if (destFolder.freeSpace < requiredSize + getStorageReserve(context, destFolder)) {
                return false
            }
        } catch (e: Exception) {
            return true
        }
        return true
    }

    fun hasEnoughSpaceForPath(context: Context, requiredSize: Long, destPath: String): Boolean {
        try {
            val destFile = File(destPath)
            destFile.ensureParentDirs()
            val destFolder = destFile.parentFile ?: return false
            if (destFolder.freeSpace < requiredSize + getStorageReserve(context, destFolder)) {
                return false
            }
        } catch (e: Exception) {
            return true
        }
        return true
    }

    fun hasEnoughSpaceToCopy(context: Context, fromPath: File, destPath: File): Boolean {
        // Ensure the parent exists before querying its free space.
        destPath.ensureParentDirs()
        try {
            val destFreeSpace = destPath.parentFile?.freeSpace ?: 0L
            val destPathParent = destPath.parentFile ?: return false
            if (destFreeSpace < fromPath.length() + getStorageReserve(context, destPathParent)) {
                return false
            }
        } catch (e: Exception) {
        }
        // The final answer comes from hasEnoughSpace, which repeats the comparison for the source
        // file's length.
        return hasEnoughSpace(context, fromPath.length(), destPath)
    }

    fun hasEnoughInternalSpace(context: Context, requiredSize: Long): Boolean {
        try {
            val destFolder = context.filesDir
            if (destFolder.freeSpace < requiredSize + getStorageReserve(context, destFolder)) {
                return false
            }
        } catch (e: Exception) {
            return true
        }
        return true
    }
}
