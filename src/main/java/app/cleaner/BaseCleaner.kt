/*
 * Base class for cleaners that sums the sizes of FileInfo lists and deletes the files they name,
 * notifying subclasses through two overridable hooks. computeTotalSize stores the sum and then
 * calls onSizeComputed; deleteFiles reports its duration to onDeleteFinished unless cancel was
 * called.
 */
package app.cleaner

import android.content.Context
import app.core.MainHandler
import app.media.MediaHelper
import app.media3.MediaScanner
import com.blankj.utilcode.util.FileUtils
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseCleaner(private val context: Context) : MainHandler() {
    private var totalSize = 0.toLong()
    /**
     * cancel sets this to true, and deleteFiles treats true as a request to stop.
     */
    protected val running by lazy { AtomicBoolean(false) }

    /**
     * Compute the total size of the files
     */
    open fun computeTotalSize(files: List<FileInfo>) {
        totalSize = AppCacheScanner.sumSizes(files)
        onSizeComputed()
    }

    /**
     * Stop running
     */
    open fun cancel() {
        running.set(true)
    }

    protected open fun onSizeComputed() {}

    protected open fun onDeleteFinished(elapsed: Long) {
    }

    /**
     * Delete files
     */
    protected fun deleteFiles(files: List<FileInfo>) {
        val start = System.currentTimeMillis()
        try {
            val paths: MutableList<String> = mutableListOf()
            val mimeTypes: MutableList<String> = mutableListOf()
            for (n in files.indices) {
                if (running.get()) {
                    break
                }
                // Each FileInfo's name is taken as the file's path; empty names are skipped.
                val path = files[n].name
                if (path.isEmpty()) continue
                val f = File(path)
                // Directories go through FileUtils.delete and are not passed to MediaScanner;
                // single files are deleted and, when their path yields a mime type, queued for the
                // scan below.
                if (f.isDirectory) {
                    FileUtils.delete(f)
                } else {
                    f.delete()
                    val type = MediaHelper.mimeTypeFromPath(path)
                    if (type.isNotEmpty()) {
                        paths.add(path)
                        mimeTypes.add(type)
                    }
                }
            }
            // Delete from Mediastore
            MediaScanner.scanFiles(context, paths, mimeTypes)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // A cancel during the loop breaks out, yet the files already deleted are still scanned;
        // only uncancelled runs reach onDeleteFinished with the elapsed milliseconds.
        if (running.get()) return
        val elapsed = System.currentTimeMillis() - start
        onDeleteFinished(elapsed)
    }

    companion object

}
