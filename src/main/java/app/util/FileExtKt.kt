/*
 * File helpers: a missing file counts as empty, the modified time goes through
 * DateUtils.localToUtcMillis, and missing parent directories get created.
 */
package app.util

import app.media3.DateUtils
import java.io.File

fun File.isNonEmptyFile() =
    exists() && length() > 0

fun File.isEmptyFile() =
    !isNonEmptyFile()

fun File.getLastModifiedMillis(): Long {
    return DateUtils.localToUtcMillis(lastModified())
}

fun File.ensureParentDirs() {
    if (parentFile?.exists() == false) {
        parentFile?.mkdirs()
    }
}
