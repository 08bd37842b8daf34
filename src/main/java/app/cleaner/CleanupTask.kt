/*
 * Extends BaseCleaner so that computing a total size also deletes the given files on the IO
 * dispatcher from a main-thread coroutine, and each finished delete posts getResult to the
 * handler.
 */
package app.cleaner

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 清理任务
 */
class CleanupTask(context: Context) : BaseCleaner(context) {
    override fun onDeleteFinished(size: Long) {
        super.onDeleteFinished(size)
        handler.post {
            getResult()
        }
    }

    override fun onSizeComputed() {
        super.onSizeComputed()
    }

    override fun computeTotalSize(files: List<FileInfo>) {
        super.computeTotalSize(files)
        // running stays false for the whole deletion and is set true again only after deleteFiles
        // returns.
        running.set(false)
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                deleteFiles(files)
            }
            running.set(true)
        }
    }

    fun getResult(): CleanupResult? {
        return null
    }
}
