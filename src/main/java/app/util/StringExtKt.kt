/*
 * Path, file and text helpers on String. The file helpers treat the string as a path, return
 * false, zero or a default for an empty path, and print and swallow failures. The name helpers
 * split on the last '/' and the last '.'.
 */
package app.util

import com.blankj.utilcode.util.EncryptUtils
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.net.URLDecoder
import java.util.Locale

internal fun String.deleteFileSafely(): Boolean {
    return try {
        if (this.isEmpty()) {
            false
        } else {
            File(this).delete()
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        false
    }
}

internal fun String.getFileExtensionOrDefault(def: String = ""): String {
    if (this.isEmpty()) {
        return def
    }

    // The last dot wins even inside a directory name, so "a/b.txt" gives "txt" and "dir.v2/file"
    // gives "v2/file".
    val index: Int = this.lastIndexOf(".")
    if (index <= -1) {
        return def
    }

    return this.substring(index + 1)
}

internal fun String.getFileExtensionWithDot(def: String = ""): String {
    if (this.isEmpty()) {
        return def
    }

    val index: Int = this.lastIndexOf(".")
    if (index <= -1) {
        return def
    }

    // Keeps the dot, so "b.txt" gives ".txt".
    return this.substring(index)
}

internal fun String.getFileMd5(): String =
    EncryptUtils.encryptMD5File2String(this).toUpperCaseLocale()

internal fun String.getFileName(): String {
        if (this.isEmpty()) {
            return ""
        }

        val index: Int = this.lastIndexOf("/")
        if (index <= -1) {
            return this
        }
        // A trailing slash yields an empty name.
        return this.substring(index + 1)
    }

internal fun String.getFileNameWithoutExtension(): String {
        if (this.isEmpty()) {
            return ""
        }

        var hasExtension = false
        var extensionIndex = this.lastIndexOf(".")
        if (extensionIndex <= -1) {
            extensionIndex = this.length
        } else {
            hasExtension = true
        }

        var startIndex = this.lastIndexOf("/")
        if (startIndex <= -1) {
            startIndex = 0
        } else {
            startIndex += 1
        }

        // If the last dot sits before the last slash, the range is inverted. For "a.b/c",
        // extensionIndex is 1 and startIndex is 4, so substring throws and the whole input is
        // returned.
        return try {
            if (hasExtension) {
                this.substring(startIndex, extensionIndex)
            } else {
                this.substring(startIndex)
            }
        } catch (e: Exception) {
            this
        }
    }

internal fun String.getFileLengthSafely(): Long {
        return runCatching {
            // File.length gives 0 for a missing file, which matches the failure default.
            File(this).length()
        }.onFailure {
            it.printStackTrace()
        }.getOrDefault(0)
    }

internal val String.isNonEmptyFile: Boolean
    get() {
        if (this.isEmpty()) {
            return false
        }

        return try {
            File(this).isNonEmptyFile()
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

internal val String.fileExists: Boolean
    get() {
        if (this.isEmpty()) {
            return false
        }

        return try {
            File(this).exists()
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

internal fun String.isFileSafe(): Boolean {
        if (this.isEmpty()) {
            return false
        }

        return try {
            // The result comes from File.isEmptyFile for this path.
            File(this).isEmptyFile()
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

internal fun String.urlDecode(): String {
        return runCatching {
            // Malformed percent escapes make decode throw, and the original string comes back
            // unchanged; '+' decodes to a space.
            URLDecoder.decode(this, "UTF-8")
        }.getOrDefault(this)
    }

internal fun String.capitalizeFirst(): String {
        // An empty string stays empty; only the first character changes case, using the device
        // locale.
        return take(1).toUpperCaseLocale() + this.drop(1)
    }

internal fun String.toJsonObjectOrNull(): JSONObject? {
        return try {
            JSONObject(this)
        } catch (e: JSONException) {
            null
        }
    }

internal fun String.toLowerCaseLocale(): String {
        // Casing with the default locale means results vary by device locale, for example for the
        // Turkish dotted and dotless i.
        return lowercase(Locale.getDefault())
    }

internal fun String.getMd5Upper(): String {
        return EncryptUtils.encryptMD5ToString(this).toUpperCaseLocale()
    }

internal fun String.toUpperCaseLocale(): String {
        return this.uppercase(Locale.getDefault())
    }
