/*
 * Keeps read and write access to a granted Uri across restarts. It also checks whether a persisted
 * grant covers the whole primary external storage tree.
 */
package app.media3

import android.content.Context
import android.content.Intent
import android.net.Uri

object UriPermissionHelper {

    fun persistUriPermission(context: Context, uri: Uri?) {
        if (uri == null) return
        try {
            // A Uri without a persistable grant makes this fail; the error is printed and the call
            // returns normally.
            context.contentResolver.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    fun hasExternalStorageAccess(context: Context): Boolean {
        val permissions = context.contentResolver.persistedUriPermissions
        for (p in permissions) {
            val uriStr = p.uri.toString()
            // Matching is by exact string, so grants on a sub-folder of primary storage do not
            // count. Both read and write are required.
            if (uriStr == "content://com.android.externalstorage.documents/tree/primary%3A" && p.isReadPermission && p.isWritePermission) {
                return true
            }
        }
        return false
    }
}
