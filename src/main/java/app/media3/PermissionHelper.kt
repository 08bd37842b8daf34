/*
 * Answers permission questions for notifications, camera and storage, choosing which permission to
 * check by SDK level. On R and later, the runtime storage check uses READ_EXTERNAL_STORAGE and
 * full access uses isExternalStorageManager. Below R, both use WRITE_EXTERNAL_STORAGE.
 * openAllFilesAccessSettings starts the system settings screen for result, so the caller re-checks
 * access in onActivityResult with the same requestCode. The object keeps no state, so every call
 * reads the current system answer.
 */
package app.media3

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import app.util.isPermissionGranted

object PermissionHelper {
    fun isNotificationEnabled(context: Context): Boolean {
        // areNotificationsEnabled exists only from API 24, so older devices are reported as
        // enabled.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.areNotificationsEnabled()
        } else {
            true
        }
    }

    fun hasCameraPermission(context: Context): Boolean {
        return context.isPermissionGranted(Manifest.permission.CAMERA)
    }

    fun hasStoragePermission(context: Context): Boolean {
        return context.isPermissionGranted(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Manifest.permission.READ_EXTERNAL_STORAGE else Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Unlike hasStoragePermission, on R and later this asks for all-files access rather than a
     * runtime permission.
     */
    fun hasStorageAccess(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            context.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * The uri is "package:" followed by pkgName, which points the settings screen at that app. A
     * failure to start the screen, such as no activity handling the action, is only printed, so
     * the caller gets no result callback.
     */
    fun openAllFilesAccessSettings(activity: Activity, requestCode: Int, pkgName: String = activity.packageName) {
        try {
            val uri = Uri.parse("package:${pkgName}")
            activity.startActivityForResult(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri), requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Callers must check SDK_INT >= R themselves before calling, since this has no fallback for
     * older levels.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    fun hasAllFilesAccess(): Boolean = Environment.isExternalStorageManager()

    fun shouldShowCameraRationale(activity: Activity): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
    }

    /**
     * Uses the same SDK-dependent permission as hasStoragePermission, so the rationale matches the
     * permission that was checked.
     */
    fun shouldShowStorageRationale(activity: Activity): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Manifest.permission.READ_EXTERNAL_STORAGE else Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
