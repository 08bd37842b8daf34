/*
 * Scans device storage for reclaimable files in three sequential stages: installed-app caches,
 * residual files, then the external storage root, where cache-named directories and APK files are
 * collected. Every size found is added to totalSize and announced through onSizeChanged. Results
 * reach subclasses through the onCacheSorted, onTempLoaded, onJunkDirsSorted and onApksSorted
 * hooks, and onScanFinished comes last. The stages call SystemClock.sleep and walk the file
 * system, so scan blocks its calling thread, and a shared cancelFlag stops stages and directory
 * walks early.
 */
package app.cleaner

import android.content.Context
import android.os.SystemClock
import app.core.MainHandler
import app.media3.AppFileUtils
import app.media3.AppUtils
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import app.log.Logger2

abstract class JunkScanner(context: Context) : MainHandler() {
    private val appContext: Context = context
    /**
     * Set by cancel and only read here; nothing in this class clears it, so a cancelled scanner
     * stays cancelled.
     */
    protected val cancelFlag by lazy { AtomicBoolean(false) }
    open fun cancel() {
        cancelFlag.set(true)
    }

    companion object

    /**
     * Running sum of every size reported in all stages; only this class can write it.
     */
    protected var totalSize: Long = 0L
        private set
    private val cacheList by lazy { mutableListOf<FileItem>() }
    private val tempList by lazy { mutableListOf<FileItem>() }
    protected val junkDirs by lazy { mutableListOf<FileItem>() }
    protected val apkFiles by lazy { mutableListOf<FileItem>() }

    /**
     * 扫描完成
     */
    protected open fun onScanFinished(): Unit {

    }

    /**
     * The arguments are swapped to sort largest first, so sizes 10 and 30 are ordered 30, 10.
     */
    private fun compareJunkDirsBySize(i1: FileItem, i2: FileItem): Int {
        return i2.size.compareTo(i1.size)
    }

    private fun compareApksBySize(i1: FileItem, i2: FileItem): Int {
        return i2.size.compareTo(i1.size)
    }

    /**
     * Returns true when the directory is not cache-named, so the caller recurses into it; false
     * means it was taken or dropped and must not be descended.
     */
    protected open fun addJunkDirectory(file: File): Boolean {
        if (!AppCacheScanner.isCacheName(file.name)) {
            return true
        }
        val item = FileItem()
        item.fileName = file.name
        item.path = file.absolutePath
        item.mimeType = "custom/folder"
        item.size = AppFileUtils.getFileOrDirSize(file)
        item.isSelected = true
        // A cache directory measuring zero bytes is neither listed nor counted, yet it still
        // returns false, so its contents are skipped.
        if(item.size <=0){
            return  false
        }
        junkDirs.add(item)
        totalSize += item.size
        onSizeChanged()
        return false
    }

    /**
     * onApksSorted
     */
    protected open fun onApksSorted(list: List<FileItem>): Unit {

    }

    /**
     * 已扫描总大小变化
     */
    protected open fun onSizeChanged(): Unit {

    }

    protected open fun addApkFile(file: File) {
        // The match ignores case, so both app.apk and APP.APK are taken; other files are ignored.
        if (file.name.endsWith(".apk", true)) {
            val item = FileItem()
            item.fileName = file.name
            item.path = file.absolutePath
            item.mimeType = "application/vnd.android.package-archive"
            item.size = file.length()
            item.isSelected = true
            item.tag = AppUtils.getApkInfo(appContext, item.path)
            apkFiles.add(item)
            totalSize += item.size
            onSizeChanged()
        }
    }

    /**
     * 扫描
     */
    protected open fun scan(): Unit {
        scanCacheFiles()
        scanTempFiles()
        //疑似残留文件
        scanExternalStorage()
    }

    /**
     * tempLoaded
     */
    protected open fun onTempLoaded(list: List<FileItem>): Unit {

    }

    /**
     * cacheSorted
     */
    protected open fun onCacheSorted(list: List<FileItem>): Unit {
    }

    open fun reset(): Unit {}

    protected open fun scanCacheFiles(): Unit {
        if (cancelFlag.get()) {
            return
        }
        SystemClock.sleep(1000)
        // Each size the scanner reports is added at once, so totalSize grows while the scan runs.
        val cacheList = AppCacheScanner.scanInstalledAppCaches(appContext) {
            totalSize += it
            onSizeChanged()
        }
        onCacheSorted(cacheList)
    }

    protected open fun scanTempFiles(): Unit {
        if (cancelFlag.get()) {
            return
        }
        SystemClock.sleep(1000)
        val tempList = AppCacheScanner.scanResidualFiles(appContext) {
            totalSize += it
            onSizeChanged()
        }
        onTempLoaded(tempList)
    }

    protected open fun scanDirectory(file: File): Unit {
        // listFiles gives null for non-directories and unreadable folders, which ends this branch
        // silently.
        val files = file.listFiles()
        if (files != null) {
            for (child in files) {
                if (cancelFlag.get()) {
                    // break stops only this level; each enclosing level checks the flag again
                    // before its next child.
                    break
                }
                if (child.isDirectory.not()) {
                    addApkFile(child)
                } else {
                    val b = addJunkDirectory(child)
                    if (b) {
                        scanDirectory(file = child)
                    }
                }
            }
        }
    }

    protected open fun onJunkDirsSorted(list: List<FileItem>): Unit {

    }

    protected open fun scanExternalStorage(): Unit {
        if (cancelFlag.get()) {
            return
        }
        val externalStorageDirectory = AppUtils.getExternalStorageRoot()
        val files = File(externalStorageDirectory).listFiles()
        // When cancelled, return@blk leaves only the loop, so sorting and onScanFinished still
        // run. When listFiles returns null, run yields null and the elvis return skips all of
        // them.
        run blk@{
            files?.forEach {
                if (cancelFlag.get()) {
                    return@blk
                }
                if (it.isDirectory.not()) {
                    addApkFile(it)
                } else {
                    // Top-level folders named android, DCIM or Pictures, in any letter case, are
                    // never scanned or counted.
                    if (it.name.equals("android", true) || it.name.equals(
                            "DCIM",
                            true
                        ) || it.name.equals("Pictures", true)
                    ) {
                        Logger2.debug("JunkScanner", "Skip Directory:${it.name}")
                    } else {
                        val b = addJunkDirectory(it)
                        if (b) {
                            scanDirectory(file = it)
                        }
                    }
                }
            }

        } ?: return
        SystemClock.sleep(500)
        // The list is sorted in place, and the live list is passed to the hook rather than a copy.
        junkDirs.sortWith { o1, o2 -> compareJunkDirsBySize(o1, o2) }
        onJunkDirsSorted(junkDirs)
        SystemClock.sleep(500)
        apkFiles.sortWith { o1, o2 -> compareApksBySize(o1, o2) }
        onApksSorted(apkFiles)
        SystemClock.sleep(300)
        onScanFinished()
    }
}
