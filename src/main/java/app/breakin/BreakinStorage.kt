/*
 * Stores break-in images as files named by item uid in a "breakin" folder under the app's internal
 * files directory, and deletes an item's file together with its BreakinLogStore row. The feature
 * counts as available only when the alert setting is on and the camera permission is granted.
 * ensureDirectory creates the folder when it is absent.
 */
package app.breakin

import android.content.Context
import app.media3.PermissionHelper
import app.prefs.AppSettings
import app.util.deleteFileSafely
import java.io.File

/**
 * 防盗入侵图片本地存储
 */
object BreakinStorage {
    /**
     * 判断防盗功能是否开启
     */
    fun isAvailable(context: Context): Boolean {
        return AppSettings.isBreakinAlertEnable() && PermissionHelper.hasCameraPermission(context)
    }

    /**
     * 获取防盗图片路径
     */
    fun getItemPath(context: Context, uid: String): String {
        val dirname = getBreakinDir(context)
        // For uid "abc" the path is the files directory, then "breakin", then "abc", joined by the
        // platform separator.
        return dirname + File.separator + uid
    }

    /**
     * 批量删除防盗图片以及入侵记录
     */
    fun deleteAll(context: Context, items: List<BreakinItem>) {
        // The try wraps the whole loop, so an exception on one item leaves the remaining items
        // undeleted.
        try {
            for (item in items) {
                val path = item.getFilePath(context)
                // The file goes before the row, so a row is removed only once its file deletion
                // has been attempted.
                path.deleteFileSafely()
                BreakinLogStore.deleteByUid(item.uid)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 单个删除防盗图片以及入侵记录
     */
    fun deleteItem(context: Context, item: BreakinItem) {
        try {
            val path = item.getFilePath(context)
            path.deleteFileSafely()
            BreakinLogStore.deleteByUid(item.uid)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 创建防盗图片目录
     */
    fun ensureDirectory(context: Context) {
        try {
            val dirname = getBreakinDir(context)
            val directory = File(dirname)
            if (!directory.exists()) {
                directory.mkdirs()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    // region private
    /**
     * 获取防盗图片目录
     */
    private fun getBreakinDir(context: Context): String {
        // The folder is not created here; ensureDirectory has to run before images are written
        // into it.
        return context.filesDir.absolutePath + File.separator + "breakin"
    }
    // endregion private
}
