/*
 * Describes a stored picture by file name, uri string and label, and resolves its path through
 * SkinRepository.getPicPath. Equality and hashing use only fileName, so two entries with the same
 * name but different uris count as one in sets and maps.
 */
package app.skin

import android.content.Context
import android.net.Uri
import app.util.isNonEmptyFile

open class StorageLocation {
    var fileName: String = ""
    var uriString: String = ""
    var label: String = ""

    val uri: Uri
        get() {
            // Parsed again on every access and not cached, so it follows later changes to
            // uriString.
            return Uri.parse(uriString)
        }

    fun getAbsolutePath(context: Context): String {
        return SkinRepository.getPicPath(context, fileName)
    }

    fun exists(context: Context): Boolean {
        return getAbsolutePath(context).isNonEmptyFile
    }

    override fun equals(other: Any?): Boolean {
        return if (other is StorageLocation) {
            other.fileName == this.fileName
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return fileName.hashCode()
    }

    companion object {
        @JvmStatic
        val instance: StorageLocation = StorageLocation()
    }
}
