/*
 * Base fragment for a clean run that holds the file list and its sizes. loadFiles takes the list
 * stored under EXTRA_FILES and sums its sizes into totalSize. notifyStartClean asks the host
 * activity to show an ad and then finish, and onDestroy cancels the CleanupTask.
 */
package com.alvato.vault.ui.clean.controller

import com.alvato.vault.app.GlobalApp
import app.base.BaseFragment
import app.cleaner.AppCacheScanner
import app.cleaner.CleanupTask
import app.cleaner.FileInfo
import app.util.getSafeContext
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseCleanFragment : BaseFragment() {
    protected var totalSize = 0L
    protected var selectedSize = 0L
    protected var files: List<FileInfo> = arrayListOf()
    protected val cleaning: AtomicBoolean by lazy { AtomicBoolean(true) }
    /**
     * Lazy, so the CleanupTask is built on first use; onDestroy's cancel also builds it if it was
     * never used.
     */
    protected val fileHelper: CleanupTask by lazy { CleanupTask(getSafeContext()) }

    open val isCleaning: Boolean get() = cleaning.get()

    open fun stopCleaning() {

    }

    protected open fun notifyStartClean() {
        // Does nothing when the host is not a BaseAdActivity, because hostActivity is then null.
        hostActivity?.showAdThenFinish()
    }

    protected open fun loadFiles() {
        // With no stored value, files becomes an empty list and totalSize is the sum over that
        // empty list.
        files = GlobalApp.getInstance().removeValue("EXTRA_FILES") as List<FileInfo>? ?: arrayListOf()
        totalSize = AppCacheScanner.sumSizes(files)
    }

    override fun onDestroy() {
        super.onDestroy()

        fileHelper.cancel()
    }

    /**
     * Returns the activity only when it is a BaseAdActivity, and null otherwise, including when
     * the fragment is detached.
     */
    override val hostActivity: BaseAdActivity? get() {
        return if (activity is BaseAdActivity) {
            activity as BaseAdActivity
        } else {
            null
        }
    }
}
