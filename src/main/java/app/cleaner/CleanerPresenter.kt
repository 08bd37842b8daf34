/*
 * Runs JunkScanner's scan on the IO dispatcher from a coroutine started on the main dispatcher,
 * and relays each scan callback to the attached CleanerView. Every override calls its super method
 * first, then posts the view call through handlerOf(this), so view is read when the post runs and
 * a view detached by then receives nothing.
 */
package app.cleaner

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs the junk scan and posts each result to the attached view on the main thread.
 */
class CleanerPresenter(context: Context) : JunkScanner(context) {

    var view: CleanerView? = null

    override fun reset() {
        super.reset()
        cancelFlag.set(false)
        // cancelFlag stays false while the scan runs and is set to true once scan returns, back on
        // the main dispatcher.
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                scan()
            }
            cancelFlag.set(true)
        }
    }

    override fun onCacheSorted(list: List<FileItem>) {
        super.onCacheSorted(list)
        handlerOf(this).post {
            view?.onFilesAdded(list)
        }
    }

    override fun onJunkDirsSorted(list: List<FileItem>) {
        super.onJunkDirsSorted(list)
        handlerOf(this).post {
            view?.onFilesRemoved(list)
        }
    }

    override fun onApksSorted(list: List<FileItem>) {
        super.onApksSorted(list)
        handlerOf(this).post {
            view?.onCompleted(list)
        }
    }

    override fun onTempLoaded(list: List<FileItem>) {
        super.onTempLoaded(list)
        handlerOf(this).post {
            view?.onError(list)
        }
    }

    override fun onSizeChanged() {
        super.onSizeChanged()
        handlerOf(this).post {
            // totalSize is read when the post runs, so it may already include changes made after
            // this callback.
            view?.onSizeChanged(totalSize)
        }
    }

    override fun onScanFinished() {
        super.onScanFinished()
        handlerOf(this).post {
            view?.onCleanCompleted()
        }
    }

}
