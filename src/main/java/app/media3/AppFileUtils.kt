/*
 * Copies, moves, renames, reads and writes files on local paths, sizes directories recursively,
 * and finds an unused "(n)" variant of a path. Streams are opened inside try blocks and closed
 * through closeQuietly in finally, which prints and swallows close errors. The copy and write
 * helpers create missing parent directories first, and most of them delete the destination when
 * they fail or are cancelled. Results come back as Booleans, nulls or failure callbacks rather
 * than exceptions.
 */
package app.media3

import app.util.ensureParentDirs
import app.util.getFileExtensionWithDot
import com.blankj.utilcode.util.FileUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader

object AppFileUtils {

    /**
     * 512 KiB chunk size for copyFileWithProgress; copyFileWithCancel uses its own 64 KiB buffer.
     */
    private const val BUFFER_SIZE = 512 * 1024

    private fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Sums file lengths depth first. A directory whose listing returns null counts as 0, and a
     * missing path contributes file.length(), which is 0.
     */
    fun getFileOrDirSize(file: File): Long {
        var size = 0L
        if (file.isDirectory) {
            val fileList = file.listFiles() ?: emptyArray()
            for (subFile in fileList) {
                size += getFileOrDirSize(subFile)
            }
        } else {
            size = file.length()
        }
        return size
    }

    // Failure reasons: 1 cancelled, 2 source missing, 3 copy error.
    fun copyFileWithProgress(
        src: String,
        dst: String,
        onProcess: ((copied: Long, total: Long) -> Unit)?,
        onSuccess: (() -> Unit)?,
        onFailed: ((reason: Int) -> Unit)?,
        onCheckCancel: (() -> Boolean)?
    ) {
        val srcFile = File(src)
        if (!srcFile.exists()) {
            onFailed?.invoke(2)
            return
        }
        val dstFile = File(dst)
        dstFile.ensureParentDirs()
        // Set when cancellation has already deleted the destination and reported reason 1, so
        // onSuccess is not also called.
        var handledCancel = false
        var inputStream: BufferedInputStream? = null
        var outputStream: BufferedOutputStream? = null
        try {
            inputStream = BufferedInputStream(FileInputStream(srcFile))
            outputStream = BufferedOutputStream(FileOutputStream(dstFile))
            val buffer = ByteArray(BUFFER_SIZE)
            val total = srcFile.length()
            var copied = 0L
            while (true) {
                // Cancellation is polled before each chunk: a 2 MiB file is checked five times,
                // once before each of its four chunks and once more before the read that hits end
                // of stream.
                if (onCheckCancel != null && onCheckCancel()) {
                    dstFile.delete()
                    handledCancel = true
                    onFailed?.invoke(1)
                    break
                }
                val read = inputStream.read(buffer)
                if (read == -1) break
                outputStream.write(buffer, 0, read)
                copied += read.toLong()
                onProcess?.invoke(copied, total)
            }
            outputStream.flush()
            // Compares against the length taken before copying; if fewer bytes were read than
            // that, neither onSuccess nor onFailed fires.
            if (!handledCancel && copied >= total) {
                onSuccess?.invoke()
            }
        } catch (_: Exception) {
            dstFile.delete()
            onFailed?.invoke(3)
        } finally {
            closeQuietly(inputStream)
            closeQuietly(outputStream)
        }
    }

    /**
     * Returns true only when the stream reached its end without cancellation or error. A missing
     * source throws from FileInputStream and yields false. Cancellation is polled before each 64
     * KiB read, and a cancelled or failed copy deletes dst.
     */
    fun copyFileWithCancel(
        src: String,
        dst: String,
        isCancel: (() -> Boolean)? = null
    ): Boolean {
        val srcFile = File(src)
        val dstFile = File(dst)
        var success = false
        var inputStream: BufferedInputStream? = null
        var outputStream: BufferedOutputStream? = null
        try {
            dstFile.ensureParentDirs()
            inputStream = BufferedInputStream(FileInputStream(srcFile))
            outputStream = BufferedOutputStream(FileOutputStream(dstFile))
            val buffer = ByteArray(64 * 1024)
            var handledCancel = false
            while (true) {
                if (isCancel != null && isCancel()) {
                    handledCancel = true
                    break
                }
                val read = inputStream.read(buffer, 0, buffer.size)
                if (read == -1) break
                outputStream.write(buffer, 0, read)
            }
            outputStream.flush()
            if (handledCancel) {
                dstFile.delete()
                success = false
            } else {
                success = true
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            dstFile.delete()
            success = false
        } finally {
            closeQuietly(inputStream)
            closeQuietly(outputStream)
        }
        return success
    }

    /**
     * Tries suffix, suffix + 1 and so on recursively until a free path is found: for "/a/song.mp3"
     * with suffix 1 it tries "/a/song(1).mp3", then "/a/song(2).mp3". A dot counts as an extension
     * only after the last separator, so "/a.b/song" becomes "/a.b/song(1)". Recursion depth grows
     * with the number of existing variants.
     */
    fun getNonConflictingFile(suffix: Int, filePath: String): File {
        val dotIndex = filePath.lastIndexOf(".").takeIf { it > filePath.lastIndexOf(File.separatorChar) } ?: -1
        val newPath = if (dotIndex == -1) {
            "$filePath($suffix)"
        } else {
            val ext = filePath.substring(dotIndex)
            val base = filePath.substring(0, dotIndex)
            "$base($suffix)$ext"
        }
        val file = File(newPath)
        return if (!file.exists()) {
            file
        } else {
            getNonConflictingFile(suffix + 1, filePath)
        }
    }

    fun moveFile(src: String, dst: String): Boolean {
        return try {
            val srcFile = File(src)
            val dstFile = File(dst)
            // Never overwrites: an existing destination or an absent source returns false.
            if (!srcFile.exists() || dstFile.exists()) {
                false
            } else {
                dstFile.ensureParentDirs()
                // renameTo can fail, for example across file systems; FileUtils.move is then tried
                // and its result returned.
                val renamed = srcFile.renameTo(dstFile)
                if (renamed) {
                    true
                } else {
                    FileUtils.move(srcFile, dstFile)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Reads the whole file with the platform default charset. Any error, including a missing file,
     * yields null instead of an exception.
     */
    fun readFileText(file: File): String? {
        var reader: BufferedReader? = null
        return try {
            reader = BufferedReader(InputStreamReader(FileInputStream(file)))
            reader.readText()
        } catch (_: Throwable) {
            null
        } finally {
            closeQuietly(reader)
        }
    }

    /**
     * Same read as readFileText, but opened from a path string.
     */
    fun readTextFromPath(filePath: String): String? {
        var reader: BufferedReader? = null
        return try {
            reader = BufferedReader(InputStreamReader(FileInputStream(filePath)))
            reader.readText()
        } catch (_: Throwable) {
            null
        } finally {
            closeQuietly(reader)
        }
    }

    fun renameFile(src: String, dst: String): Boolean {
        return try {
            val srcFile = File(src)
            val dstFile = File(dst)
            // Unlike moveFile there is no fallback when renameTo fails, so such a rename returns
            // false.
            if (srcFile.exists() && !dstFile.exists()) {
                dstFile.ensureParentDirs()
                srcFile.renameTo(dstFile)
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun replaceFileName(path: String, newName: String): String {
        val fileObj = File(path)
        // Keeps the directory and appends whatever getFileExtensionWithDot returns for the old
        // name. A bare name has no parent, so the result starts with the separator.
        return "${fileObj.parent.orEmpty()}${File.separator}$newName${fileObj.name.getFileExtensionWithDot()}"
    }

    fun writeBytesToFile(data: ByteArray, filePath: String): Boolean {
        var file: File? = null
        var outputStream: FileOutputStream? = null
        return try {
            file = File(filePath)
            file.ensureParentDirs()
            outputStream = FileOutputStream(file)
            outputStream.write(data)
            outputStream.flush()
            true
        } catch (_: Exception) {
            // FileOutputStream may already have truncated or created the file, so a failed write
            // deletes it.
            file?.delete()
            false
        } finally {
            closeQuietly(outputStream)
        }
    }

    fun writeStringToFile(content: String, filePath: String): Boolean {
        var writer: BufferedWriter? = null
        return try {
            val file = File(filePath)
            file.ensureParentDirs()
            writer = BufferedWriter(FileWriter(file))
            writer.write(content)
            writer.flush()
            true
        } catch (t: Throwable) {
            t.printStackTrace()
            false
        } finally {
            closeQuietly(writer)
        }
    }
}
