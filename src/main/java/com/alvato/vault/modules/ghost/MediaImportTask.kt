/*
 * Encrypts queued media files into per-media output paths, records a GMedia row for each one, and
 * optionally removes the originals, through a single shared instance. startWithMedias sets the
 * album and queue. onFinish clears the cancel flag, calls onTaskStart and hands onPrepare to a
 * PassRunner; when the pass ends it broadcasts and calls onFinished. onPrepare imports items in
 * order until it is cancelled or until an item returns a nonzero code, which reaches onError
 * through onProgress. importMedia updates each item's flags and ratio and posts the item to
 * onMediaImported at every stage, and position counts only successful imports.
 */
package com.alvato.vault.modules.ghost

import album.MediaDao
import app.core.MainHandler
import app.crypto2.EncryptedFileCodec
import app.media.MediaHelper
import app.media.MediaItem2
import app.media3.AppUtils
import app.media3.IdGenerator
import app.media3.MediaScanner
import app.media3.StorageUtils
import app.prefs.AppBroadcasts
import app.prefs.AppSettings
import app.util.nextOrNull
import app.util.deleteFileSafely
import app.util.getFileMd5
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.modules.kernel.MediaManager
import com.alvato.vault.modules.kernel.PassRunner
import java.io.File

class MediaImportTask private constructor() : GhostTaskBase() {
    companion object {
        private val instanceLazy = lazy { MediaImportTask() }
        val instance by instanceLazy
    }

    interface ImportCallback {

        fun onTaskStart()
        fun onMediaImported(media: MediaItem2)
        fun onFinished(isComplete: Boolean)
        fun onError(errorCode: Int)
    }

    private val callbacks: ArrayList<ImportCallback> by lazy { arrayListOf() }

    private val mediaQueue: ArrayList<MediaItem2> by lazy { arrayListOf() }

    /**
     * Read from AppSettings at the start of each pass; when true, cleanupSource leaves the
     * original file untouched.
     */
    private var skipExisting: Boolean = false

    /**
     * Deletes the path on disk, then through item.deleteFile; if that returns 0 or less, it asks
     * MediaScanner to rescan the path with its mime type.
     */
    private fun cleanupSource(item: MediaItem2) {
        if (!skipExisting) {
            item.path.deleteFileSafely()
            if (item.deleteFile(globalApp) <= 0) {
                MediaScanner.scanFileWithMime(globalApp, item.path, item.mimeType)
            }
        }
    }

    /**
     * Return codes: 0 success, 1 source missing or empty, 2 not enough space, 3 source inside the
     * app data path, 4 target exists, 5 target is a directory or the encryption error callback
     * ran, -1 unsupported item or neither encryption outcome callback set rc before the call
     * returned.
     */
    private fun importMedia(item: MediaItem2): Int {
        var rc = -1

        if (!item.isSupportedWithPath()) return rc

        MediaHelper.completeMediaInfo(item)

        val md5 = item.path.getFileMd5()
        val relativePath = AppUtils.toRelativePath(MediaManager.buildOutputName(item))
        // One millisecond value seeds the generated uid, lastTime and sortId, so all three stay
        // consistent for an item.
        val token = System.currentTimeMillis()

        val media = GMedia()
        media.albumId = item.titleOrDefault(album.uid)
        media.uid = IdGenerator.generateId(token)
        media.mimeType = item.mimeType
        media.name = item.name
        media.srcSize = item.fileSize
        media.orientation = item.orientation
        media.width = item.width
        media.height = item.height
        media.duration = item.duration
        media.attrArtist = item.artist
        media.attrAlbum = item.album
        media.srcPath = relativePath
        media.srcMd5 = md5
        media.dateToken = item.modified
        media.lastTime = token
        media.sortId = token.toString()

        val toFilePath = media.getSDMediaPath()
        val srcFile = File(item.path)
        val toFile = File(toFilePath)

        // 检查源文件
        if (srcFile.exists() && srcFile.length() > 0) {
            // 检查剩余空间
            if (!StorageUtils.hasEnoughSpaceToCopy(globalApp, srcFile, toFile)) {
                rc = 2
            }
            // 检查源文件是否为应用沙盒私有目录
            else if (StorageUtils.isAppDataPath(item.path)) {
                rc = 3
            }
            // 检查目标文件是否已存在
            else if (toFile.exists()) {
                rc = 4
            }
            // 检查目标路径是否为目录
            else if (toFile.isDirectory) {
                rc = 5
            } else {
                // Replaces the reported item.fileSize with the actual length on disk.
                media.srcSize = srcFile.length()
                val jsonString = MediaManager.toJsonString(item, md5, media.uid)
                val thumbBytes = item.loadThumbnailBytes(globalApp)

                rc = -1
                // Only items with a negative flag get this initial state change and notification
                // before encryption begins.
                if (item.flags < 0) {
                    item.flags = 1
                    this.notifyMediaImported(item)
                }

                val cPrivateKey = GlobalApp.instance.privateKey
                val cPublicKey = GlobalApp.instance.publicKey
                val toAbsolutePath = toFile.absolutePath

                EncryptedFileCodec.encryptFileWithText(cPrivateKey, cPublicKey, item.path, toAbsolutePath, jsonString, thumbBytes, { progress, total ->
                    item.ratio = progress.toFloat() / total * 100f
                    this.notifyMediaImported(item)
                }, {
                    rc = 0
                    item.caption = toFilePath
                    item.flags = 3
                    this.notifyMediaImported(item)

                }, {
                    rc = 5
                    // An error code of 1 marks the item with flag 4, and any other code marks it
                    // with 3, the same flag used on success, while rc becomes 5 either way.
                    if (it == 1) {
                        item.flags = 4
                    } else {
                        item.flags = 3
                    }
                    this.notifyMediaImported(item)
                }, {
                    // Polled by the codec, so a cancel can stop an encryption that is already
                    // running.
                    cancelled.get()
                })

                // On success only: copy the source timestamp, clean up the source, insert the row,
                // then count the item; a failed item leaves no database row.
                if (rc == 0) {
                    toFile.setLastModified(srcFile.lastModified())
                    this.cleanupSource(item)

                    MediaDao.insert(media)

                    this.position++
                }
            }
        } else {
            rc = 1
        }
        return rc
    }

    private fun notifyMediaImported(media: MediaItem2) {
        MainHandler.handlerOf(this).post {
            for (callback in this.callbacks) {
                callback.onMediaImported(media)
            }
        }
    }

    override fun onPrepare() {
        super.onPrepare()

        // Read once per pass, so a changed setting applies from the next run onward.
        skipExisting = AppSettings.isKeepImportOn()

        val iter = mediaQueue.iterator()

        while (!cancelled.get() && iter.hasNext()) {
            val item = iter.nextOrNull() ?: break
            val rc = importMedia(item)
            if (cancelled.get()) {
                break
            } else if (rc != 0) {
                onProgress(rc)
                break
            }
        }
    }

    /**
     * Forwards importMedia's nonzero code to every onError.
     */
    override fun onProgress(progress: Int) {
        super.onProgress(progress)
        MainHandler.handlerOf(this).post {
            for (callback in this.callbacks) {
                callback.onError(progress)
            }
        }
    }

    /**
     * One runner per task instance, so every onFinish call goes through the same runner.
     */
    private val passRunner = PassRunner()

    /**
     * Starts a run rather than ending one; the cancel flag is cleared first so a previous cancel
     * does not stop this pass.
     */
    override fun onFinish() {
        super.onFinish()
        // cancelled应置位 false
        cancelled.set(false)
        for (callback in this.callbacks) {
            callback.onTaskStart()
        }

        // A start while a pass runs makes that pass run again, so two never run side by side.
        passRunner.start({ onPrepare() }) {
            // Runs after the pass ends, so isComplete reflects every import made in it.
            AppBroadcasts.sendGhostFilesChanged()
            for (callback in callbacks) {
                callback.onFinished(isComplete())
            }
        }
    }

    /**
     * skipExisting and the callbacks are left as they are.
     */
    override fun onReset() {
        super.onReset()
        position = 0
        album = GAlbum.getEmpty()
        mediaQueue.clear()
    }

    fun addCallback(callback: ImportCallback) {
        if (this.callbacks.contains(callback)) return
        this.callbacks.add(callback)
    }

    fun removeCallback(callback: ImportCallback) {
        this.callbacks.remove(callback)
    }

    /**
     * An empty queue also counts as complete.
     */
    fun isComplete(): Boolean {
        return this.mediaQueue.size == this.position
    }

    fun copyMediaQueue(): MutableList<MediaItem2> {
        val rc = arrayListOf<MediaItem2>()
        rc.addAll(this.mediaQueue)
        return rc
    }

    /**
     * Takes the album object directly and only prepares state; the work starts with onFinish.
     */
    fun startWithMedias(album: GAlbum, medias: List<MediaItem2>) {
        this.position = 0
        this.album = album
        this.mediaQueue.clear()
        this.mediaQueue.addAll(medias)
    }
}
