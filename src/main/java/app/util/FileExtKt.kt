package app.util

import app.media3.DateUtils
import java.io.File

/**
 * Missing files and zero-length files both count as empty.
 */
val File.isNonEmptyFile
    get() = exists() && length() > 0

val File.isEmptyFile
    get() = !isNonEmptyFile

fun File.getLastModifiedMillis(): Long {
    return DateUtils.localToUtcMillis(lastModified())
}

fun File.ensureParentDirs() {
    // A path with no parent does nothing; the mkdirs result is not checked.
    if (parentFile?.exists() == false) {
        parentFile?.mkdirs()
    }
}
