/*
 * Runs a caller's callback at once when a permission is already held, and otherwise either asks
 * the system or sends the user to app settings. The choice uses a per-type boolean kept in private
 * preferences. When that flag is set and no rationale would be shown, the request is treated as
 * permanently denied and settings are opened instead. GlobalApp.prepareForPermissionRequest is
 * called before every system request or settings launch started here. API 30+ goes through
 * all-files access; older versions use the legacy runtime permission.
 */
package app.prefs

import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.core.content.edit
import com.alvato.vault.app.GlobalApp
import app.base.BaseActivity
import app.dialog2.StorageAccessDialog
import app.base.BaseActivity as BaseMediaActivity
import app.media3.ActivityIntents
import app.media3.PermissionHelper as PermissionUtils

object PermissionHelper {

    /**
     * Tests PermissionUtils.hasCameraPermission together with the type 103 flag and the camera
     * rationale. A permanent denial leads through a confirm dialog to openAppSettings with request
     * code 6002; otherwise checkCameraPermission asks directly.
     */
    fun checkStoragePermission(activity: BaseActivity, doHasPerms: () -> Unit) {
        val hasStoragePermission = PermissionUtils.hasCameraPermission(activity)
        if (hasStoragePermission) {
            doHasPerms()
        }else {
            if (isPermissionSaved(activity, 103) && !PermissionUtils.shouldShowCameraRationale(activity)) {
                DialogFactory.showShareConfirm(activity, activity.supportFragmentManager) {
                    GlobalApp.getInstance().prepareForPermissionRequest()
                    ActivityIntents.openAppSettings(activity, 6002)
                }
            }else {
                GlobalApp.getInstance().prepareForPermissionRequest()
                BaseMediaActivity.checkCameraPermission(activity)
            }
        }
    }

    /**
     * doRequest may be null and runs only from the storage dialog's positive button; doHasPerms
     * runs only when access is already held.
     */
    fun requestStoragePermissions(activity: BaseActivity, doHasPerms: () -> Unit, doRequest: (() -> Unit)?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requestAllFilesAccess(activity, doHasPerms, doRequest)
        }else {
            requestLegacyStoragePermissions(activity, doHasPerms, doRequest)
        }
    }

    fun requestAllFilesAccess(activity: BaseActivity, doHasPerms: () -> Unit, doRequest: (() -> Unit)?) {
        val hasAllFilesAccess = PermissionUtils.hasAllFilesAccess()
        if (hasAllFilesAccess) {
            doHasPerms()
        }else {
            // Created with true on this path. Its negative button starts the all-files request,
            // while its positive button only runs doRequest.
            StorageAccessDialog.create(activity.supportFragmentManager, true).apply {
                setOnNegativeListener {
                    GlobalApp.getInstance().prepareForPermissionRequest()
                    activity.requestAllFilesAccess()
                }
                setOnPositiveListener {
                    doRequest?.invoke()
                }
            }
        }
    }

    fun requestLegacyStoragePermissions(activity: BaseActivity, doHasPerms: () -> Unit, doRequest: (() -> Unit)?) {
        val hasStoragePermission = PermissionUtils.hasStoragePermission(activity)
        if (hasStoragePermission) {
            doHasPerms()
        }else {
            val saved = isPermissionSaved(activity, 101)
            // A saved flag with no rationale to show is taken as a permanent denial, so the dialog
            // points to app settings with request code 6001 instead of asking again.
            if (saved && !PermissionUtils.shouldShowStorageRationale(activity)) {
                StorageAccessDialog.create(activity.supportFragmentManager, false).apply {
                    setOnNegativeListener {
                        GlobalApp.getInstance().prepareForPermissionRequest()
                        ActivityIntents.openAppSettings(activity, 6001)
                    }
                    setOnPositiveListener {
                        doRequest?.invoke()
                    }
                }
            }else {
                GlobalApp.getInstance().prepareForPermissionRequest()
                BaseMediaActivity.checkStoragePermission(activity)
            }
        }
    }
    /**
     * Same test as the settings branch of requestLegacyStoragePermissions. It stays false until
     * savePermissionState has stored true for type 101.
     */
    fun isPermissionPermanentlyDenied(activity: Activity): Boolean {
        val saved = isPermissionSaved(activity, 101)
        return saved && !PermissionUtils.shouldShowStorageRationale(activity)
    }

    /**
     * Reads permission_<type> from the private permission preferences. A missing key reads as
     * false, so a type that was never saved counts as not saved.
     */
    fun isPermissionSaved(context: Context, type: Int): Boolean {
        return context.getSharedPreferences("pref_permission_config", Context.MODE_PRIVATE).getBoolean("permission_${type}", false)
    }

    /**
     * isSaved defaults to true, and passing false clears the mark. The KTX edit block applies the
     * change asynchronously by default.
     */
    fun savePermissionState(context: Context, type: Int, isSaved: Boolean = true) {
        context.getSharedPreferences("pref_permission_config", Context.MODE_PRIVATE).edit {
            putBoolean("permission_${type}", isSaved)
        }
    }
}
