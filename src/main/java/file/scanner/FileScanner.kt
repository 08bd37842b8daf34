/*
 * Base class for a background walk over external storage. Subclasses react through onFile,
 * shouldScanDirectory and onScanFinished. startScan clears the stop flag, marks the scanner as
 * running and runs scanRoot in a GlobalScope coroutine. It then clears the running flag and calls
 * doEnd on the main thread. cancel sets a flag that is checked before each entry, so the walk
 * stops soon after the call.
 */
package file.scanner

import android.content.Context
import app.log.Logger2
import app.media3.AppUtils
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class FileScanner(protected val context: Context) {

    /**
     * This flag is written by cancel and read by the scanning coroutine; AtomicBoolean makes the
     * write visible across threads.
     */
    private val stopped = AtomicBoolean(false)
    protected val running = AtomicBoolean(false)

    fun isRunning(): Boolean = running.get()

    fun cancel() {
        stopped.set(true)
    }

    protected open fun scanRoot() {
        val rootPath = AppUtils.getExternalStorageRoot()
        val androidPath = AppUtils.getAndroidDataDir()
        // If the root cannot be listed, onScanFinished is skipped, but startScan still calls
        // doEnd.
        val files = File(rootPath).listFiles() ?: return

        for (file in files) {
            if (stopped.get()) {
                // A cancel breaks out of the loop rather than returning, so onScanFinished still
                // runs after a cancelled scan.
                break
            }
            if (!file.isDirectory) {
                onFile(file)
            } else {
                // The Android data directory is skipped only at the top level and only on an exact
                // path match; scanDirectory does not check for it.
                if (file.path == androidPath) {
                    Logger2.debug("ESFileScanner", "Skip Android")
                    continue
                }
                if (shouldScanDirectory(file)) {
                    scanDirectory(file)
                }
            }
        }
        onScanFinished()
    }

    /**
     * Walks the tree depth first by recursion. Directories that cannot be listed are skipped, and
     * a cancel returns at every level.
     */
    protected open fun scanDirectory(directory: File) {
        val files = directory.listFiles() ?: return
        for (file in files) {
            if (stopped.get()) {
                return
            }
            if (!file.isDirectory) {
                onFile(file)
            } else {
                if (shouldScanDirectory(file)) {
                    scanDirectory(file)
                }
            }
        }
    }

    protected open fun shouldScanDirectory(file: File): Boolean {
        return true
    }

    protected open fun onFile(file: File) {}

    protected open fun onScanFinished() {}

    /**
     * Nothing here checks running, so a second call during a scan starts another coroutine and
     * clears the stop flag again.
     */
    protected fun startScan(doEnd: () -> Unit) {
        stopped.set(false)
        running.set(true)
        GlobalScope.launch {
            Logger2.info("ESFileScanner", "Scan start")
            val startTime = System.currentTimeMillis()
            scanRoot()
            Logger2.info("ESFileScanner", "Scan Time:${System.currentTimeMillis() - startTime}")
            // The running flag is cleared only on the main thread, so isRunning stays true until
            // that block runs, including after a cancel.
            withContext(Dispatchers.Main) {
                Logger2.info("ESFileScanner", "Scan finish")
                running.set(false)
                doEnd()
            }
        }
    }

    companion object
}
