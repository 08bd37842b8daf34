/*
 * Imports each selected media item into the vault as an encrypted file and records it in the media
 * database. init walks the selected items in order, using importUri for direct-access items and
 * importFilePath for the rest. Both importers build an SMedia record, check the output location
 * and pass the source to EncryptedFileCodec. The codec's callbacks write a shared Ref.IntRef and
 * update the item's flags, ratio and album title, each followed by notifyMediaAdded. Only a result
 * of 0 inserts the record and raises count, and onPause clears the shared cancelled flag and
 * starts a new pass through passRunner.
 */
package com.alvato.vault.modules.kernel

import app.album.MediaDao
import com.alvato.vault.app.GlobalApp
import app.crypto2.EncryptedFileCodec
import app.media.MediaHelper
import app.media.MediaItem2
import app.media3.AppUtils
import app.media3.IdGenerator
import app.media3.MediaScanner
import app.media3.StorageUtils
import app.media3.UriHashUtils
import app.prefs.AppBroadcasts
import app.util.closeQuietly
import app.util.deleteFileSafely
import app.util.getFileMd5
import app.util.nextOrNull
import app.util.openUriStream
import android.net.Uri
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * 导入文件任务
 */

class MediaImportTask private constructor() : AlbumSelector() {
    companion object {
        /**
         * Single shared instance, built on first access; with the constructor private, this is the
         * only way to obtain one.
         */
        val instance by lazy { MediaImportTask() }

        private fun reportFileProgress(srcMedia: MediaItem2, task: MediaImportTask, l2: Long, l4: Long) {
            // Turns processed and total byte counts into a percentage: 25 of 200 gives 25 * 1f /
            // 200 * 100 = 12.5.
            srcMedia.ratio = l2 * 1f / l4 * 100f
            task.notifyMediaAdded(srcMedia)
        }

        /**
         * Runs from onComplete. The 0 written into ref is what importFilePath treats as success,
         * and albumTitle is overwritten with the encrypted output path.
         */
        private fun setMediaStatusPending(ref: Ref.IntRef, srcMedia: MediaItem2, path: String, task: MediaImportTask) {
            ref.element = 0
            srcMedia.albumTitle = path
            srcMedia.flags = 3
            task.notifyMediaAdded(srcMedia)
        }

        /**
         * Runs from onError. ref becomes 5, which importFilePath returns and init then reports
         * through notifyProgress. flags is 4 only when the codec reports 1 and is 3 otherwise, the
         * same value the completion path sets.
         */
        private fun setMediaStatusResult(ref: Ref.IntRef, srcMedia: MediaItem2, task: MediaImportTask, result: Int) {
            ref.element = 5
            if (result == 1) {
                srcMedia.flags = 4
            } else {
                srcMedia.flags = 3
            }
            task.notifyMediaAdded(srcMedia)
        }

        /**
         * A true cancelled flag signals cancellation. It is the same flag that stops the init loop.
         */
        private fun isFileTaskCancelled(task: MediaImportTask): Boolean {
            return task.cancelled.get()
        }

        /**
         * Same percentage as reportFileProgress, with the Int 100 widened to Float, so 50 of 400
         * gives 12.5.
         */
        private fun reportStreamProgress(srcMedia: MediaItem2, task: MediaImportTask, l2: Long, l4: Long) {
            srcMedia.ratio = l2 * 1f / l4 * 100
            task.notifyMediaAdded(srcMedia)
        }

        /**
         * Stream counterpart of setMediaStatusPending, called from importUri's onComplete with the
         * same effects on ref, albumTitle and flags.
         */
        private fun setStreamStatusPending(ref: Ref.IntRef, srcMedia: MediaItem2, path: String, task: MediaImportTask) {
            ref.element = 0
            srcMedia.albumTitle = path
            srcMedia.flags = 3
            task.notifyMediaAdded(srcMedia)
        }

        /**
         * Stream counterpart of setMediaStatusResult: ref becomes 5, and flags becomes 4 for codec
         * result 1 and 3 otherwise.
         */
        private fun setStreamStatusResult(ref: Ref.IntRef, srcMedia: MediaItem2, task: MediaImportTask, result: Int) {
            ref.element = 5
            if (result == 1) {
                srcMedia.flags = 4
            } else {
                srcMedia.flags = 3
            }
            task.notifyMediaAdded(srcMedia)
        }

        /**
         * Polled by the stream encryption through isCancelled and reads the same flag that onPause
         * clears.
         */
        private fun isStreamTaskCancelled(task: MediaImportTask): Boolean {
            return task.cancelled.get()
        }

    }

    override fun init() {
        // super.init() runs before selectedAlbums is read.
        super.init()

        val iterator = selectedAlbums.iterator()
        while (!cancelled.get() && iterator.hasNext()) {
            val v = iterator.nextOrNull() ?: break

            // The two importers give different meanings to the codes 1, 3 and 4, so the reported
            // value depends on which branch ran.
            val result = if (v.isDirectAccess()) {
                importUri(v)
            } else {
                importFilePath(v)
            }
            // A true cancelled flag ends the pass silently. Any non-zero code is reported and skips
            // the remaining items.
            if (cancelled.get()) return else if (result != 0) {
                notifyProgress(result)
                break
            }
        }
    }

    private val passRunner = PassRunner()

    override fun onPause() {
        super.onPause()
        // The flag is cleared before the new pass starts. Otherwise init would stop at once and
        // the codecs' isCancelled would report true.
        cancelled.set(false)

        for (callback in callbacks) {
            callback.onCleared()
        }

        // A start while a pass runs makes that pass run again, so two never run side by side.
        passRunner.start({ init() }) {
            AppBroadcasts.sendFilesChanged()

            for(callback in callbacks) {
                callback.onStateChanged(isAllSelected())
            }
        }
    }

    /**
     * Removes the original after a successful path import, but only while isEnabled is false. The
     * path is deleted first, and if srcMedia.deleteFile then returns 0 or less, the path is passed
     * to MediaScanner with its mime type.
     */
    protected fun deleteSourceFile(srcMedia: MediaItem2) {
        if (!isEnabled) {
            srcMedia.path.deleteFileSafely()
            if (srcMedia.deleteFile(app) <= 0) {
                MediaScanner.scanFileWithMime(app, srcMedia.path, srcMedia.mimeType)
            }
        }
    }

    protected fun importFilePath(srcMedia: MediaItem2): Int {
        // Unsupported items and items without a path return -1 before any work is done.
        if (!(srcMedia.isSupportedWithPath())) {
            return -1
        }

        // Fills in the item's metadata before it is copied into tvMedia below.
        MediaHelper.completeMediaInfo(srcMedia)

        // This hash of the source is stored as srcMd5 and is also written into the file header.
        val md5 = srcMedia.path.getFileMd5()
        val relativePath = AppUtils.toRelativePath(MediaManager.buildOutputName(srcMedia))

        val currentTime = System.currentTimeMillis()
        // uid, lastTime and sortId all come from the same timestamp, and albumId comes from
        // titleOrDefault with the current album's uid.
        val tvMedia = SMedia().apply {
            albumId = srcMedia.titleOrDefault(album.uid)
            uid = IdGenerator.generateId(currentTime)
            mimeType = srcMedia.mimeType
            name = srcMedia.name
            srcSize = srcMedia.fileSize
            orientation = srcMedia.orientation

            width = srcMedia.width
            height = srcMedia.height
            duration = srcMedia.duration

            attrArtist = srcMedia.artist
            attrAlbum = srcMedia.album

            srcPath = relativePath
            srcMd5 = md5
            dateToken = srcMedia.modified
            lastTime = currentTime
            sortId = currentTime.toString()
        }

        val outputAbsolutePath = tvMedia.getMediaPath(app)
        val file = File(srcMedia.path)
        val output = File(outputAbsolutePath)

        // A missing or empty source skips every check and falls through to return 1.
        if (file.exists() && file.length() > 0) {
            if (!StorageUtils.hasEnoughSpaceToCopy(app, file, output)) {
                return 2
            } else if (StorageUtils.isAppDataPath(srcMedia.path)) {
                return 3
            } else if (output.exists()) {
                return 4
            } else if (output.isDirectory) {
                return 5
            } else {
                // The recorded size is the actual file length, which replaces the size srcMedia
                // reported.
                tvMedia.srcSize = file.length()

                //创建文件头
                val headJson = MediaManager.toJsonString(srcMedia, md5, tvMedia.uid)
                //加载缩略图
                val bytes = srcMedia.loadThumbnailBytes(app)

                // The -1 stays in place if neither onComplete nor onError runs, and it is then
                // returned as the result.
                val ref = Ref.IntRef().apply { element = -1 }

                // Items still at flag 0 are marked 1 and announced before encryption starts.
                if (srcMedia.flags == 0) {
                    srcMedia.flags = 1
                    notifyMediaAdded(srcMedia)
                }

                // Encrypts the source into output with the header text and thumbnail bytes. The
                // callbacks write ref, and isCancelled lets the encryption see the cancelled flag.
                EncryptedFileCodec.encryptFileWithText(
                    GlobalApp.instance.privateKey,
                    GlobalApp.instance.publicKey,
                    srcMedia.path,
                    output.absolutePath,
                    headJson,
                    bytes,
                    onProgress = { l1, l2 ->
                        reportFileProgress(srcMedia, this, l1, l2)
                    },
                    onComplete = {
                        setMediaStatusPending(ref, srcMedia, outputAbsolutePath, this)
                    },
                    onError = { result ->
                        setMediaStatusResult(ref, srcMedia, this, result)
                    },
                    isCancelled = {
                        isFileTaskCancelled(this)
                    }
                )

                // Only on success is the output kept and recorded: its modification time copies
                // the source's, the source is removed, the record is inserted and count rises.
                if (ref.element == 0) {
                    //保存创建文件的最后修改时间
                    output.setLastModified(file.lastModified())
                    deleteSourceFile(srcMedia)
                    MediaDao.insertMedia(tvMedia)
                    count++
                }
                return ref.element
            }
        }

        return 1
    }

    /**
     * Returns the descriptor's length. It returns fallback when the descriptor can't be opened,
     * throws, or gives a negative length such as AssetFileDescriptor.UNKNOWN_LENGTH.
     */
    private fun readUriLength(uri: Uri, fallback: Long): Long {
        val length = try {
            app.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length }
        } catch (e: Exception) {
            null
        }
        return if (length != null && length >= 0) length else fallback
    }

    protected fun importUri(srcMedia: MediaItem2): Int {
        // An item without a Uri returns -1 before any work is done.
        val uri = srcMedia.uri ?: return -1
        MediaHelper.loadMediaDetails(app, uri, srcMedia)
        // The hash is read from the content behind the Uri, not from a file path.
        val md5 = UriHashUtils.readUriMd5(app, uri)
        val relativePath = AppUtils.toRelativePath(MediaManager.buildOutputName(srcMedia))

        val currentTime = System.currentTimeMillis()
        val tvMedia = SMedia().apply {
            albumId = srcMedia.titleOrDefault(album.uid)
            uid = IdGenerator.generateId(currentTime)
            mimeType = srcMedia.mimeType
            name = srcMedia.name
            srcSize = srcMedia.fileSize
            orientation = srcMedia.orientation

            width = srcMedia.width
            height = srcMedia.height
            duration = srcMedia.duration

            attrArtist = srcMedia.artist
            attrAlbum = srcMedia.album

            srcPath = relativePath
            srcMd5 = md5
            dateToken = srcMedia.modified
            lastTime = currentTime
            sortId = currentTime.toString()
        }

        val outputAbsolutePath = tvMedia.getMediaPath(app)
        val output = File(outputAbsolutePath)

        val ref = Ref.IntRef().apply { element = -1 }

        // If the stream can't be opened, the -1 still held in ref is returned.
        val inputStream = app.openUriStream(uri) ?: return ref.element
        // Size comes from the Uri's descriptor length and is copied back to srcMedia.
        tvMedia.srcSize = readUriLength(uri, tvMedia.srcSize)
        srcMedia.fileSize = tvMedia.srcSize

        // Each early return closes the stream first. Here 1 means not enough space, 3 an existing
        // output and 4 a directory, unlike the codes in importFilePath.
        if (!StorageUtils.hasEnoughSpace(app, tvMedia.srcSize, output)) {
            inputStream.closeQuietly()
            return 1
        } else if (output.exists()) {
            inputStream.closeQuietly()
            return 3
        } else if (output.isDirectory) {
            inputStream.closeQuietly()
            return 4
        }

        //创建文件头
        val headJson = MediaManager.toJsonString(srcMedia, md5, tvMedia.uid)
        //加载缩略图
        val bytes = srcMedia.loadImageBytes(app)

        // Same start marker as the path import, set before the stream is encrypted.
        if (srcMedia.flags == 0) {
            srcMedia.flags = 1
            notifyMediaAdded(srcMedia)
        }

        // Cancellation, progress and results flow through the stream helpers in the companion
        // object.
        EncryptedFileCodec.encryptStreamWithText(
            GlobalApp.instance.privateKey,
            GlobalApp.instance.publicKey,
            inputStream,
            output.absolutePath,
            headJson,
            bytes,
            onProgress = { l1, l2 ->
                reportStreamProgress(srcMedia, this, l1, l2)
            },
            onComplete = {
                setStreamStatusPending(ref, srcMedia, outputAbsolutePath, this)
            },
            onError = { result ->
                setStreamStatusResult(ref, srcMedia, this, result)
            },
            isCancelled = {
                isStreamTaskCancelled(this)
            }
        )

        // On success only the record is inserted and count raised. Unlike importFilePath, no
        // source is deleted and no modification time is copied.
        if (ref.element == 0) {
            MediaDao.insertMedia(tvMedia)
            count++
        }

        return ref.element
    }
}
