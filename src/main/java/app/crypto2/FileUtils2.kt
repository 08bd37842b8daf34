/*
 * Creates a file's missing parent directories, doing nothing when there is no parent or it already
 * exists.
 */
package app.crypto2

import java.io.File

object FileUtils2 {

    fun ensureParentDirectory(file: File) {
        val parent = file.parentFile
        if (parent == null || parent.exists()) {
            return
        }
        file.parentFile?.mkdirs()
    }
}
